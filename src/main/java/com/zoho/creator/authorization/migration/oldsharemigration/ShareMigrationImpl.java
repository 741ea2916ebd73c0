/*
 * Migrates an application's sharing setup from C4 profiles to C5 profiles and writes PDF reports
 * that compare each user's C4 and C5 permissions. generateC5ProfilesVsUsers builds candidate
 * profiles and fills three instance maps: users, share-tab users and share-tab groups.
 * populateC5ProfilesVsUsers then stores those profiles and assignments, so both must run on the
 * same instance and in that order. completeShareMigration reloads the stored assignments, rewrites
 * users, groups and profile types, raises profile limits and clears intermediate data;
 * revokeShareMigration instead deletes what was stored. The PDF methods build one HTML permission
 * table per user, with each form followed by its reports, and cut the table off near 300,000
 * characters.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.migration.model.AuthModelMig;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;

import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

/**
 * Holds the migration state for one application between calls. The maps below live only as long as
 * this instance, so generating, populating and pre-check PDFs must all use the same object.
 */
public class ShareMigrationImpl extends ProfilesProcessor implements ShareMigration 
{
    private static final Logger LOGGER = Logger.getLogger(ShareMigrationImpl.class.getName());

    /**
     * Maps each user who holds a C4 profile to the C5 profile chosen in generateC5ProfilesVsUsers.
     * It is stored with type 5 and read by pre-check PDFs. The application owner holding
     * Administrator is skipped, so that user has no entry.
     */
    private Map<Long, C5ProfileEntity> userIdVsC5ProfileEntityMap = new HashMap<Long, C5ProfileEntity>();

    /**
     * Maps each share-tab group to its C5 profile. Every group id returned by getShareTabGroups
     * gets an entry here, because no earlier assignment is checked first.
     */
    private Map<Long, C5ProfileEntity> groupIdVsC5ProfileEntitymap = new HashMap<Long, C5ProfileEntity>();

    /**
     * Maps share-tab users who did not already get a profile through their C4 profile to a C5
     * profile. It is stored with type 7 by populateC5ProfilesVsUsers.
     */
    private Map<Long, C5ProfileEntity> sharedTabUserVsC5ProfileEntityMap = new HashMap<Long, C5ProfileEntity>();

    /**
     * Holds the C4 profile of each user and is replaced at the start of generateC5ProfilesVsUsers.
     * Pre-check PDF generation reads this field, so it is empty unless generation ran first on
     * this instance.
     */
    private Map<Long, C4ProfileEntity> userVsC4ProfileEntityMap = new HashMap<Long, C4ProfileEntity>();

    /**
     * Used to build every ApplicationResource and for every stored-data call here. generatePdf
     * still passes its own appId argument to the permission models and the user PDFs.
     */
    protected long applicationId;

    /**
     * The Long argument is unboxed into a primitive field, so passing null throws a
     * NullPointerException here.
     */
    protected ShareMigrationImpl(Long applicationId) 
    {
        this.applicationId = applicationId;
    }

    /**
     * Builds C5 profile entities in memory without storing anything. Existing application profiles
     * are converted first, then every C4 user is matched to a profile, then share-tab users and
     * groups. A new profile is added only when getProfilesWithSimilarModulePermissions finds no
     * match, so users with identical permissions end up sharing one entity.
     */
    @Override
    public void generateC5ProfilesVsUsers() throws Exception 
    {
        try 
        {
            // Counts how many times each profile name has been used, so that new profiles with a
            // repeated name get numeric suffixes.
            Map<String, Integer> profileNameVsCountMap = new HashMap<String, Integer>();
            ApplicationResource applicationResource = new ApplicationResource(applicationId);
            // Replaces any earlier snapshot, so calling this method again starts from fresh C4
            // data. It does not clear c5ProfileEntityList or the other maps.
            userVsC4ProfileEntityMap = applicationResource.getExistingUseridVsProfileEntity();
            ArrayList<Long> appComponents = applicationResource.getApplicationComponents();
            // The cast requires getProfileEntitiesList to return an ArrayList; any other List type
            // throws a ClassCastException.
            ArrayList<Profiles> profileList = (ArrayList<Profiles>) applicationResource.getApplicationResource().getProfileEntitiesList();
            for (Profiles profile : profileList) 
            {
                C5ProfileEntity c5PortalProfileEntity = new C5ProfileEntity();
                c5PortalProfileEntity.setName(profile.getName());
                c5PortalProfileEntity.setLinkName(profile.getLinkName());
                c5PortalProfileEntity.setProfileId(profile.getProfileId());
                // Calling toString on the description throws a NullPointerException if a profile
                // has no description.
                c5PortalProfileEntity.setDescription(profile.getDescription().toString());
                // Maps the stored profile type: 1 becomes 7 and any other value becomes 8. The
                // same mapping is applied to C4 user profiles further down.
                int profileType = profile.getType().intValue() == 1 ? 7 : 8;
                c5PortalProfileEntity.setType(profileType);
                setEntitiesOfExistingProfile(applicationResource, c5PortalProfileEntity);
                c5ProfileEntityList.add(c5PortalProfileEntity);
                // Seeds every existing profile name with a count of 1, so the first new profile
                // that reuses the name is called name_1 instead of clashing.
                profileNameVsCountMap.put(profile.getName(), 1);
            }
            for (Long userId : userVsC4ProfileEntityMap.keySet()) 
            {
                C4ProfileEntity c4ProfileEntity = userVsC4ProfileEntityMap.get(userId);
                // Type 4 builds a permission model from the user's C4 profile. Below, that model
                // decides which module permissions the new C5 profile receives.
                AuthModelMig authModel = AuthModelMig.getInstance(4, applicationId, c4ProfileEntity.getProfileId(), userId);
                String profileName = c4ProfileEntity.getName();
                int profileType = c4ProfileEntity.getType();
                // Administrator and Developer users get no custom profile. They go to the shared
                // developer profile below, apart from the application owner.
                if(!profileName.equals("Administrator") && !profileName.equals("Developer"))
                {
                    C5ProfileEntity c5UserProfileEntity = new C5ProfileEntity();
                    c5UserProfileEntity.setName(profileName);
                    c5UserProfileEntity.setDescription("This profile was created during C5 migration.");
                    profileType = profileType == 1 ? 7 : 8;
                    c5UserProfileEntity.setType(profileType);
                    // Passing false, with the mapped profile type, marks this as a C4-profile
                    // user. The share-tab calls below pass null and true.
                    addModuleProfilePermissions(authModel, profileType, appComponents, applicationResource, c5UserProfileEntity, false);
                    // If a profile with the same module permissions already exists, the user is
                    // mapped to it and the new entity is dropped. This keeps one profile per
                    // distinct permission set.
                    C5ProfileEntity existingC5ProfileEntity = getProfilesWithSimilarModulePermissions(c5UserProfileEntity);
                    if(existingC5ProfileEntity == null)
                    {
                        // Example: the existing profile Sales is seeded with 1, so the first
                        // distinct new Sales profile reads 1, stores 2 and is renamed Sales_1; the
                        // next is renamed Sales_2. A name not yet seen reads 0, stores 1 and keeps
                        // its plain name.
                        int profileCnt = profileNameVsCountMap.get(profileName) == null ? 0 : profileNameVsCountMap.get(profileName);
                        profileNameVsCountMap.put(profileName, profileCnt + 1);
                        if(profileCnt != 0)
                        {
                            profileName = profileName + "_" + profileCnt;
                            c5UserProfileEntity.setName(profileName);
                        }
                        c5ProfileEntityList.add(c5UserProfileEntity);
                        userIdVsC5ProfileEntityMap.put(userId, c5UserProfileEntity);
                    } 
                    else 
                    {
                        userIdVsC5ProfileEntityMap.put(userId, existingC5ProfileEntity);
                    }
                } 
                else 
                {
                    // Only an Administrator who is also the application owner is skipped, and that
                    // user gets no map entry. Other Administrators fall through to the developer
                    // profile together with Developers.
                    if(profileName.equals("Administrator"))
                    {
                        if(applicationResource.getAppOwnerUserId().equals(userId))
                        {
                            continue;
                        }
                    }
                    // The developer entity is kept on applicationResource. The first Administrator
                    // or Developer user creates it and every later one reuses the same object, so
                    // only one Developer profile is listed.
                    C5ProfileEntity developerProfileEntity = applicationResource.getDeveloperProfileEntity();
                    if(developerProfileEntity != null) 
                    {
                        userIdVsC5ProfileEntityMap.put(userId, developerProfileEntity);
                    } 
                    else 
                    {
                        C5ProfileEntity devProfileEntity = new C5ProfileEntity();
                        devProfileEntity.setName("Developer");
                        // Type 3 together with the name Developer is the pair that
                        // populateC5ProfilesVsUsers looks for when it stores this profile through
                        // populateDeveloperProfile.
                        devProfileEntity.setType(3);
                        devProfileEntity.setLinkName("Developer".toLowerCase());
                        devProfileEntity.setDescription("Developer Profile");
                        c5ProfileEntityList.add(devProfileEntity);
                        applicationResource.setDeveloperProfileEntity(devProfileEntity);
                        userIdVsC5ProfileEntityMap.put(userId, devProfileEntity);
                    }
                }
            }
            // This counter is shared by the share-tab user loop and the group loop, so new
            // share-tab profiles are numbered in one series across both.
            int profileCount = 0;
            ArrayList<Long> shareTabUserIds = applicationResource.getShareTabUsers();
            for (Long userId : shareTabUserIds) 
            {
                // Type -1 with no profile id builds the permission model from the share-tab grants
                // of this id instead of from a C4 profile.
                AuthModelMig authModel = AuthModelMig.getInstance(-1, applicationId, null, userId);
                // Users who already got a profile through their C4 profile are skipped, so a
                // share-tab user never has two assignments.
                if(userIdVsC5ProfileEntityMap.get(userId) == null) 
                {
                    C5ProfileEntity c5UserProfileEntity = new C5ProfileEntity();
                    c5UserProfileEntity.setName("From_Share_Tab");
                    c5UserProfileEntity.setDescription("This profile was created during C5 migration.");
                    c5UserProfileEntity.setType(7);
                    addModuleProfilePermissions(authModel, null, appComponents, applicationResource, c5UserProfileEntity, true);
                    C5ProfileEntity existingC5ProfileEntity = getProfilesWithSimilarModulePermissions(c5UserProfileEntity);
                    if(existingC5ProfileEntity == null) 
                    {
                        profileCount++;
                        // Example: two users with different share-tab permissions become
                        // From_Share_Tab_1 and From_Share_Tab_2; a group after them with new
                        // permissions becomes From_Share_Tab_3.
                        c5UserProfileEntity.setName(c5UserProfileEntity.getName() + "_" + profileCount);
                        c5ProfileEntityList.add(c5UserProfileEntity);
                        sharedTabUserVsC5ProfileEntityMap.put(userId, c5UserProfileEntity);
                    } 
                    else 
                    {
                        sharedTabUserVsC5ProfileEntityMap.put(userId, existingC5ProfileEntity);
                    }
                }
            }
            ArrayList<Long> shareTabGroupIds = applicationResource.getShareTabGroups();
            // Unlike the user loop, groups are not checked against earlier assignments, so every
            // share-tab group is given a profile.
            for (Long groupId : shareTabGroupIds) 
            {
                AuthModelMig authModel = AuthModelMig.getInstance(-1, applicationId, null, groupId);
                C5ProfileEntity c5UserProfileEntity = new C5ProfileEntity();
                c5UserProfileEntity.setName("From_Share_Tab");
                c5UserProfileEntity.setType(7);
                c5UserProfileEntity.setDescription("This profile was created during C5 migration.");
                addModuleProfilePermissions(authModel, null, appComponents, applicationResource, c5UserProfileEntity, true);
                C5ProfileEntity existingC5ProfileEntity = getProfilesWithSimilarModulePermissions(c5UserProfileEntity);
                if(existingC5ProfileEntity == null) 
                {
                    profileCount++;
                    c5UserProfileEntity.setName(c5UserProfileEntity.getName() + "_" + profileCount);
                    c5ProfileEntityList.add(c5UserProfileEntity);
                    groupIdVsC5ProfileEntitymap.put(groupId, c5UserProfileEntity);
                } 
                else 
                {
                    groupIdVsC5ProfileEntitymap.put(groupId, existingC5ProfileEntity);
                }
            }
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Generating c5 profiles vs users failed", e);
            // Logs and rethrows. Entities already added to the list and maps stay in them, so a
            // partly built state can remain on this instance.
            throw e;
        }
    }

    /**
     * Stores every profile built by generateC5ProfilesVsUsers, then stores the user and group
     * assignments. It must follow generation on the same instance, because it reads only the
     * inherited profile list and the three maps.
     */
    @Override
    public void populateC5ProfilesVsUsers() throws Exception 
    {
        try 
        {
            for (C5ProfileEntity c5ProfileEntity : c5ProfileEntityList) 
            {
                String profileName = c5ProfileEntity.getName();
                int profileType = c5ProfileEntity.getType();
                // A Customer profile of type 2 and a Developer profile of type 3 are stored
                // through their own helpers. Every other entity goes through populateProfile. In
                // all cases the returned id is written back onto the entity.
                if(profileName.equals("Customer") && profileType == 2) 
                {
                    Long profileId = ShareMigrationUtil.populateCustomerPortalProfile(applicationId);
                    c5ProfileEntity.setProfileId(profileId);
                } 
                else if( profileName.equals("Developer") && profileType == 3)
                {
                    Long profileId = ShareMigrationUtil.populateDeveloperProfile(applicationId);
                    c5ProfileEntity.setProfileId(profileId);
                } 
                else 
                {
                    c5ProfileEntity.setProfileId(ShareMigrationUtil.populateProfile(c5ProfileEntity, applicationId));
                }
            }
            // This must come after the loop. The map values are the same entity objects that were
            // created and listed during generation, so they now carry the profile ids just
            // assigned. Users are written with 5, share-tab users with 7, and groups through a
            // separate call.
            ShareMigrationUtil.addUserProfiles(userIdVsC5ProfileEntityMap, applicationId, 5);
            ShareMigrationUtil.addUserProfiles(sharedTabUserVsC5ProfileEntityMap, applicationId, 7);
            ShareMigrationUtil.addGroupProfiles(groupIdVsC5ProfileEntitymap, applicationId);
            // Application properties 313 and 314 are set once all profiles and assignments have
            // been written. Because an exception skips these lines, the properties are not updated
            // after a failure.
            ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 313, "true");
            ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 314, ShareMigrationConstants.ScheduleStages.COMPLETED.toString());
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Populate c5 profiles vs users failed", e);
            throw e;
        }
    }

    /**
     * Full download: passing FALSE as isAdminTool makes generatePdf read the stored C5
     * assignments, not this instance's in-memory maps. The zipped PDFs are written to out.
     */
    @Override
    public String downloadFullPermissionPDF(OutputStream out, Long appId, String loginEmailId, Locale locale, boolean isPortalUsers) throws Exception
    {
        try
        {
            generatePdf(out,appId, loginEmailId, locale, isPortalUsers,Boolean.FALSE);
            return "success";
        }
        catch(Exception e)
        {
           LOGGER.log(Level.SEVERE, "Download full fermission pdf failed", e);
           throw e;
        }
    }

    /**
     * Pre-check: passing TRUE makes generatePdf use the maps filled by generateC5ProfilesVsUsers
     * on this instance. Generation must therefore have run first, or the archive has no user
     * entries.
     */
    @Override
    public String generatePDFForPreCheck(OutputStream out, Long appId, String loginEmailId,Locale locale,boolean isPortalUsers) throws Exception
    {
        try
        {
            generatePdf(out,appId, loginEmailId, locale, isPortalUsers,Boolean.TRUE);
            return "success";
        }
        catch(Exception e)
        {
           LOGGER.log(Level.SEVERE, "Generating pdf for precheck failed", e);
           throw e;
        }
    }

    /**
     * Writes one user's or group's comparison PDF straight to out, without zipping it. It returns
     * error only when the user's C4 profile is Administrator or Developer, because c4UsersPdfGen
     * returns null for those.
     */
    @Override
    public String downloadSinglePermissionPDF(Locale locale,boolean isGroups,Long userId, OutputStream out) throws Exception 
    {
        try 
        {
            String loginEmailId = AppCreatorUtil.getLoginUserEmail();
            ApplicationResource applicationResource = new ApplicationResource(applicationId);
            ArrayList<Long> appComponents = applicationResource.getApplicationComponents();
            ArrayList<Long> formsAndReports = new ArrayList<Long>();
            ArrayList<Long> pages = new ArrayList<Long>();
            // Reorders the components so that each form or stateless form is followed by its
            // reports, with pages after all forms. Example: [F1, P1, F2], where F1 has reports R1
            // and R2, becomes [F1, R1, R2, F2, P1]. Components that are neither forms nor pages
            // are dropped. The PDF builders depend on this order to group rows.
            for(Long pageComponentId : appComponents)
            {
                if(applicationResource.isFormOrStateLessForm(pageComponentId))
                {
                    formsAndReports.add(pageComponentId);
                    formsAndReports.addAll(applicationResource.getFormReports(pageComponentId));
                }
                if(applicationResource.isPage(pageComponentId))
                {
                    pages.add(pageComponentId);
                }
            }
            appComponents.clear();
            appComponents.addAll(formsAndReports);
            appComponents.addAll(pages);
            // Groups default to 7, the share-tab type. For users, getMigrationProfileType decides
            // whether the C4-user path (5) or the share-tab path applies.
            int migrationProfileType = 7;
            if(!isGroups)
            {
                migrationProfileType = ShareMigrationUtil.getMigrationProfileType(userId,applicationId);
            }
            StringBuilder htmlContent = null;
            if (migrationProfileType == 5) 
            {
                Map<Long, C4ProfileEntity> c4User = applicationResource.getExistingUseridVsProfileEntity();
                Map<Long, C5ProfileEntity> c5User = ShareMigrationUtil.getUsersAndProfile(5,applicationResource,userId);
                boolean isPortalUser = false;
                // A stored C5 profile of type 8 marks the user as a portal user. This changes both
                // the folder and the file suffix of the PDF.
                if(c5User.get(userId).getType() == 8)
                {
                    isPortalUser = true;
                }
                ContentProcessor contentProcessor = ContentProcessor.getInstance(applicationResource.getApplicationName(),loginEmailId,locale,c4User,c5User,null,isPortalUser);
                // The last argument, false, makes the C5 column use the stored profile through
                // AuthModelMig, not the in-memory sharing model.
                htmlContent = c4UsersPdfGen(userId, c4User.get(userId), c5User.get(userId), applicationId, appComponents,applicationResource,isPortalUser,loginEmailId,locale,contentProcessor,false);
                if(htmlContent != null)
                {
                    // htmlContent is null for Administrator and Developer C4 profiles, so no PDF
                    // is written and the method returns error.
                    contentProcessor.pdfGen((isPortalUser ? "Portal Users/" : "Users/")+ 
                    ShareMigrationUtil.getEmailForUserId(userId) + (isPortalUser ? "_portalUser.pdf" : "_user.pdf"), htmlContent.toString(), out);
                }
            } 
            else 
            {
                Map<Long, C5ProfileEntity> shareTabUsersMap;
                // Groups are looked up with type -1 and users with type 7. Both then use the same
                // share-tab PDF builder.
                if(isGroups)
                {
                    shareTabUsersMap = ShareMigrationUtil.getUsersAndProfile(-1,applicationResource,userId);
                }
                else
                {
                    shareTabUsersMap = ShareMigrationUtil.getUsersAndProfile(7,applicationResource,userId);
                }
                // shareTabUsersPdfGen returns a builder in every case, so this path always writes
                // a file and returns success.
                htmlContent = shareTabUsersPdfGen(userId,shareTabUsersMap.get(userId),applicationId,appComponents,applicationResource,loginEmailId,locale,Boolean.FALSE);
                ContentProcessor contentProcessor = ContentProcessor.getInstance(applicationResource.getApplicationName(),loginEmailId,locale,null,null,shareTabUsersMap,Boolean.FALSE);
                contentProcessor.pdfGen("Users/" + ShareMigrationUtil.getEmailForUserId(userId) + "_shareTabUser.pdf", htmlContent.toString(), out);
            }
            if(htmlContent != null)
            {
                return "success";
            }
            return "error";     
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Download single permission pdf failed", e);
            throw e;
        }
    }

    /**
     * Removes the intermediate permissions and the profiles stored by populateC5ProfilesVsUsers,
     * then sets property 313 back to false. populateC5ProfilesVsUsers set it to true.
     */
    @Override
    public void revokeShareMigration() throws Exception 
    {
        try 
        {
            ShareMigrationUtil.deleteIntermediatePermission(applicationId);
            ShareMigrationUtil.deleteMigratedProfiles(applicationId);
            ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 313, "false");
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Revoke share migration failed", e);
            throw e;
        }
    }

    /**
     * Makes the stored migration final. It reloads the persisted assignments, re-adds share-tab
     * users and groups under their new profiles, removes old profiles, updates assignments and
     * types, raises limits and deletes temporary data. The in-memory maps of this instance are not
     * used.
     */
    @Override
    public void completeShareMigration() throws Exception 
    {
        try 
        {
            ApplicationResource applicationResource = new ApplicationResource(applicationId);
            if(applicationResource.isPortalConfigured())
            {
                // The default portal profile is set only when a portal is configured for the
                // application.
                ShareMigrationUtil.setDefaultPortalProfile(applicationId);
            }
            // All three assignment maps are read before deleteProfiles and the update calls below
            // run, so they reflect the stored migration result and not the partly rewritten state.
            Map<Long, C5ProfileEntity> userVsC5ProfileEntityMap = ShareMigrationUtil.getUsersAndProfile(5,applicationResource);
            Map<Long, C5ProfileEntity> shareTabUserVsC5ProfileEntityMap = ShareMigrationUtil.getUsersAndProfile(7,applicationResource);
            Map<Long, C5ProfileEntity> shareTabGroupVsC5ProfileEntityMap = ShareMigrationUtil.getUsersAndProfile(-1,applicationResource);
            for (Map.Entry<Long, C5ProfileEntity> entry : shareTabUserVsC5ProfileEntityMap.entrySet()) 
            {
                Long userId = entry.getKey();
                C5ProfileEntity profileEntity = entry.getValue();
                // Share-tab users are added with 1 and groups with 2, each under the profile id
                // stored for them during migration.
                ShareMigrationUtil.addUser(1, userId, applicationId, profileEntity.getProfileId());
            }
            for (Map.Entry<Long, C5ProfileEntity> entry : shareTabGroupVsC5ProfileEntityMap.entrySet()) 
            {
                Long groupId = entry.getKey();
                C5ProfileEntity profileEntity = entry.getValue();
                ShareMigrationUtil.addUser(2, groupId, applicationId, profileEntity.getProfileId());
            }
            // Profiles are deleted for 1 and then 2 only after share-tab users and groups have
            // been re-added under their new profile ids.
            ShareMigrationUtil.deleteProfiles(applicationId, 1);
            ShareMigrationUtil.deleteProfiles(applicationId, 2);
            ShareMigrationUtil.updateUserProfiles(userVsC5ProfileEntityMap, applicationId);
            ShareMigrationUtil.updateUserProfiles(shareTabUserVsC5ProfileEntityMap, applicationId);
            ShareMigrationUtil.updateGroupProfiles(shareTabGroupVsC5ProfileEntityMap, applicationId);
            // Profile types are updated with the pairs 7,1 and 8,2, the reverse of the 1 to 7 and
            // other to 8 mapping used during generation.
            ShareMigrationUtil.updateProfileType(applicationId, 7, 1);
            ShareMigrationUtil.updateProfileType(applicationId, 8, 2);
            Map<Integer, Map<Integer, Long>> fullLimits = new HashMap<Integer, Map<Integer, Long>>();
            // Each limit is raised only if the application is over it. Profiles are checked with 1
            // and portal profiles with 2.
            boolean isProfilesExceeded = OrgUtil.isProfileExeeded(applicationId, 1);
            boolean isPortalProfilesExceeded = OrgUtil.isProfileExeeded(applicationId, 2);
            if(isProfilesExceeded)
            {
                int currentCount = OrgUtil.getActiveProfileCnt(null, applicationId,1);
                // The new limit is the current active count plus 20. For example, 35 active
                // profiles give a limit of 55.
                Long newCount = Long.valueOf(currentCount+20);
                Map<Integer, Long> profilesLimitMap = new HashMap<Integer, Long>();
                profilesLimitMap.put(Limit.PROFILES.getLimitId(), newCount);
                fullLimits.put(0, profilesLimitMap);
            }
            if(isPortalProfilesExceeded)
            {
                int currentCount = OrgUtil.getActiveProfileCnt(null, applicationId,2);
                Long newCount = Long.valueOf(currentCount+20);
                Map<Integer, Long> portalProfilesLimitMap = new HashMap<Integer, Long>();
                portalProfilesLimitMap.put(Limit.PORTAL_PROFILES.getLimitId(), newCount);
                fullLimits.put(0, portalProfilesLimitMap);
            }
            UpdatePlanBean bean = UpdatePlanImpl.getInstance();
            // The limits map is passed to the pricing bean even when it is empty, which happens
            // when neither check was exceeded.
            bean.addOrUpdatePricingLimits(fullLimits);
            // The intermediate permissions and sharing entries are deleted only after all
            // assignments and limits have been written, because the steps above still read from
            // them.
            ShareMigrationUtil.deleteIntermediatePermission(applicationId);
            ShareMigrationUtil.deleteSharingRelatedEntries(applicationResource,applicationId);
            // Properties 520, 313 and 315 are written last, so an exception earlier in the method
            // leaves all three unchanged.
            ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 520, "true");
            ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 313, "false");
            ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 315, ShareMigrationConstants.ScheduleStages.COMPLETED.toString());
            // The notification is sent only when fetchOldShareAppsCount reports zero applications
            // left.
            if(ShareMigrationUtil.fetchOldShareAppsCount().equals(0))
            {
                ShareMigrationUtil.processMailNotification(AppCreatorUtil.getZohoSpaceId().toString());
            }
        }
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Complete share migration failed", e);
            throw e;
        }
    }

    /**
     * Writes a zip to out containing a user-list PDF and one PDF per user, for either portal users
     * or other users. isAdminTool chooses between this instance's in-memory maps and the stored
     * assignments. Failures are logged and reported by returning error instead of throwing.
     */
    String generatePdf(OutputStream out, Long appId, String loginEmailId, Locale locale,boolean isPortalUsers,boolean isAdminTool) throws Exception 
    {
        try 
        {
            // The zip wraps out, and closing it in the finally block also closes out, so the
            // caller cannot write to out after this returns.
            OutputStream zip = new ZipOutputStream(out);
            try
            {
                ApplicationResource applicationResource = new ApplicationResource(applicationId);
                // With isAdminTool, the C4 and C5 user maps come from the last
                // generateC5ProfilesVsUsers run; otherwise they are read from stored data with
                // type 5.
                Map<Long, C4ProfileEntity> c4Users = isAdminTool ? userVsC4ProfileEntityMap : applicationResource.getExistingUseridVsProfileEntity();
                Map<Long, C5ProfileEntity> c5Users = isAdminTool ? userIdVsC5ProfileEntityMap : ShareMigrationUtil.getUsersAndProfile(5,applicationResource);
                Map<Long, C5ProfileEntity> shareTabUsers = new HashMap<Long, C5ProfileEntity>();
                ArrayList<Long> appComponents = applicationResource.getApplicationComponents();
                ArrayList<Long> formsAndReports = new ArrayList<Long>();
                ArrayList<Long> pages = new ArrayList<Long>();
                // Share-tab users and groups appear only in the non-portal archive. In the portal
                // archive shareTabUsers stays empty, so the share-tab loop below writes nothing.
                if(!isPortalUsers)
                {
                    shareTabUsers = isAdminTool ? sharedTabUserVsC5ProfileEntityMap : ShareMigrationUtil.getUsersAndProfile(7,applicationResource);
                    if(isAdminTool)
                    {
                        // In the admin-tool case shareTabUsers is the instance's share-tab map
                        // itself, so putAll adds the group entries into that field.
                        shareTabUsers.putAll(groupIdVsC5ProfileEntitymap);
                    }
                    else
                    {
                        shareTabUsers.putAll(ShareMigrationUtil.getUsersAndProfile(-1,applicationResource));
                    }
                }
                // Same reordering as in downloadSinglePermissionPDF: each form followed by its
                // reports, with pages at the end.
                for(Long pageComponentId : appComponents)
                {
                    if(applicationResource.isFormOrStateLessForm(pageComponentId))
                    {
                        formsAndReports.add(pageComponentId);
                        formsAndReports.addAll(applicationResource.getFormReports(pageComponentId));
                    }
                    if(applicationResource.isPage(pageComponentId))
                    {
                        pages.add(pageComponentId);
                    }
                }
                appComponents.clear();
                appComponents.addAll(formsAndReports);
                appComponents.addAll(pages);
                ArrayList<Long> userIds = new ArrayList<Long>();
                Set<Long> portalUserIds = new HashSet<Long>();
                // C5 profile type 8 places a user among the portal users, and every other type
                // among the regular users. These two sets decide which per-user PDFs go into which
                // archive.
                for (Map.Entry<Long, C5ProfileEntity> entry : c5Users.entrySet()) 
                {
                    Long userId = entry.getKey();
                    C5ProfileEntity c5Profile = c5Users.get(userId);
                    if(c5Profile.getType() == 8)
                    {
                        portalUserIds.add(userId);
                    }
                    else
                    {
                        userIds.add(userId);
                    }
                }
                String appName = applicationResource.getApplicationName();
                ContentProcessor contentProcessor = ContentProcessor.getInstance(appName,loginEmailId,locale,c4Users,c5Users,shareTabUsers,isPortalUsers);
                StringBuilder userListHtmlContent = new StringBuilder();
                // The common header is written once. Only one of the two list PDFs below is
                // written, depending on isPortalUsers.
                contentProcessor.getCommonUserListHtmlContent(userListHtmlContent);
                if(!isPortalUsers)
                {
                    contentProcessor.getHtmlContentForUserList(userListHtmlContent, userIds);
                    contentProcessor.pdfGen("UsersList.pdf", userListHtmlContent.toString(), zip);
                }
                // The portal list PDF is skipped when no user has a type 8 profile, but per-user
                // portal PDFs are still attempted below.
                if(isPortalUsers && !portalUserIds.isEmpty())
                {
                    contentProcessor.getHtmlContentForPortalUserList(userListHtmlContent,portalUserIds);
                    contentProcessor.pdfGen("PortalUsersList.pdf", userListHtmlContent.toString(), zip);
                }
                for (Map.Entry<Long, C4ProfileEntity> entry : c4Users.entrySet()) 
                {
                    Long userId = entry.getKey();
                    C4ProfileEntity c4Profile = c4Users.get(userId);
                    // Users whose C4 profile name is Administrator or Developer are skipped here
                    // by name. c4UsersPdfGen makes its own check against the profile looked up by
                    // id.
                    if(c4Profile.getName().equals("Administrator") || c4Profile.getName().equals("Developer")) 
                    {
                        continue;
                    }
                    // A C4 user with no C5 entry yields null here, for example the application
                    // owner in the in-memory map. c4UsersPdfGen then reads this null value.
                    C5ProfileEntity c5Profile = c5Users.get(userId);
                    boolean isPortalUser = portalUserIds.contains(userId);
                    // Keeps only users in the requested group: portal users when isPortalUsers is
                    // true, all other users when it is false.
                    if((isPortalUsers && isPortalUser) || (!isPortalUsers && !isPortalUser))
                    {
                        StringBuilder htmlContent = c4UsersPdfGen(userId, c4Profile, c5Profile, appId, appComponents,applicationResource,isPortalUser,loginEmailId,locale,contentProcessor,isAdminTool);
                        if(htmlContent != null)
                        {                  
                            contentProcessor.pdfGen((isPortalUser ? "Portal Users/" : "Users/") +
                            ShareMigrationUtil.getEmailIdOrGroupName(userId) + (isPortalUser ? "_portalUser.pdf" : "_user.pdf"), htmlContent.toString(), zip);
                        }
                    }
                }
                // One PDF per share-tab user or group, named from getEmailIdOrGroupName so that
                // groups also get a readable file name.
                for (Map.Entry<Long, C5ProfileEntity> entry : shareTabUsers.entrySet()) 
                {
                    Long userId = entry.getKey();
                    C5ProfileEntity c5Profile = shareTabUsers.get(userId);
                    StringBuilder htmlContent = shareTabUsersPdfGen(userId,c5Profile,appId, appComponents,applicationResource,loginEmailId,locale,isAdminTool);
                    contentProcessor.pdfGen("Users/" + ShareMigrationUtil.getEmailIdOrGroupName(userId) + 
                    "_shareTabUser.pdf",htmlContent.toString(),zip);
                }
                return "success";
            }
            catch (Exception e) 
            {
                // The inner catch logs and returns error, and the finally block still closes the
                // zip, so a partly written archive reaches out.
                LOGGER.log(Level.SEVERE, "Error in generatePdf :: ", e);
                return "error";
            }
            finally 
            {
                zip.close();
            }           
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Error in generatePdf :: ", e);
            return "error";
        }
    }

    //Return null if the user c4 profile is Admin or Developer else returns the pdf content
    private StringBuilder c4UsersPdfGen(Long userId,C4ProfileEntity c4ProfileEntity,C5ProfileEntity c5ProfileEntity,Long appId,
        List<Long> appComponents,ApplicationResource applicationResource,boolean isPortalUser,String loginEmailId,Locale locale,ContentProcessor contentProcessor,boolean isAdminTool) throws Exception
    {
        // Builds one user's comparison HTML. Rows are gathered in blocks, where a block is a form,
        // stateless form or page plus the report rows after it. A block is kept only if some C4 or
        // C5 cell in it grants access, and output stops once the HTML would pass the size cap.
        StringBuilder c4VsC5PermisionComparisonHtml = new StringBuilder();
        C4toC5SharingModel c4toC5SharingModel = null;
        // The name check uses the profile looked up by id in applicationResource, not the name on
        // the entity passed in. For Administrator or Developer the method returns null.
        String c4ProfileName = applicationResource.getProfileEntity(c4ProfileEntity.getProfileId()).getName();
        if(!c4ProfileName.equals("Administrator") && !c4ProfileName.equals("Developer"))
        {
            AuthModelMig c5authModel = null;
            AuthModelMig authModel = AuthModelMig.getInstance(4, appId, c4ProfileEntity.getProfileId(), userId);
            // In the admin-tool case the C5 profile is not stored yet, so C5 permissions come from
            // C4toC5SharingModel built on the in-memory entity. Otherwise a type 5 AuthModelMig
            // reads the stored profile id.
            if(isAdminTool)
            {
                boolean isApplicationOwner = applicationResource.getAppOwnerUserId().equals(userId);
                // isDeveloper is read from the entity passed in, before the next line replaces
                // that entity with the result of getProfileEntityByNameAndType.
                boolean isDeveloper = c5ProfileEntity.getName().equals("Developer");
                c5ProfileEntity = getProfileEntityByNameAndType(c5ProfileEntity);
                c4toC5SharingModel = C4toC5SharingModel.getInstance(appId,userId,c5ProfileEntity,isApplicationOwner,isDeveloper);
            }
            else
            {
                c5authModel = AuthModelMig.getInstance(5, appId, c5ProfileEntity.getProfileId(), userId);
            }
            // The header shows the C4 profile name from the passed entity and the C5 name from the
            // entity that may have just been replaced.
            contentProcessor.getHeaderHtmlForUserId(c4VsC5PermisionComparisonHtml, userId, c4ProfileEntity.getName(),c5ProfileEntity.getName());
            StringBuilder formContent = new StringBuilder();
            boolean isPdfLimitExceeded = false;
            boolean isMinOneCompAccessible = false;
            // firstLoop stops the first form or page from flushing an empty block before any row
            // has been written.
            boolean firstLoop=true;
            for(Long pageComponentId : appComponents) 
            {
                boolean isForm = applicationResource.isForm(pageComponentId);
                boolean isStatelessForm = applicationResource.isStatelessForm(pageComponentId);
                boolean isPage = applicationResource.isPage(pageComponentId);
                // A new form, stateless form or page closes the previous block. It is appended
                // only if some cell in it was accessible; otherwise it is discarded when
                // formContent is replaced, so components with no access on either side are left
                // out.
                if(!firstLoop && (isForm || isStatelessForm || isPage)) 
                {
                    if (isMinOneCompAccessible) 
                    {
                        isMinOneCompAccessible = false;
                        formContent.append(HtmlConstants.tBodyEnd);
                        // Example: 298,500 characters already written plus a 1,600-character block
                        // gives 300,100, which is past 300,000 and so past the threshold whenever
                        // pdfEndLength is not negative. The block is dropped, the loop stops and
                        // the trim warning is added after the table.
                        if ((c4VsC5PermisionComparisonHtml.length() + formContent.length()) > (300000L - HtmlConstants.pdfEndLength)) 
                        {
                            isPdfLimitExceeded = true;
                            break;
                        }
                        c4VsC5PermisionComparisonHtml.append(formContent);
                    }
                    formContent = new StringBuilder();
                }
                // The view ids are fetched for every component, but only the form branch loops
                // over them.
                ArrayList<Long> viewIds = applicationResource.getFormViews(pageComponentId);
                if(isForm) 
                {
                    formContent.append(HtmlConstants.tBodyStart);
                    formContent.append(HtmlConstants.formRowStart);
                    formContent.append(HtmlConstants.tdStartFormComp);
                    formContent.append("F : ");
                    formContent.append(HtmlConstants.formNameSpan);
                    formContent.append(IAMEncoder.encodeHTML(ShareMigrationUtil.getPagecomponentName(pageComponentId)));
                    formContent.append(HtmlConstants.spanEnd);
                    formContent.append(HtmlConstants.tdEnd);
                    formContent.append(HtmlConstants.tdStartPerm);
                    // The form's access cell compares C4 and C5 form access. Either side being
                    // true keeps the block.
                    boolean c4Accessible = authModel.isFormAccessible(pageComponentId);
                    boolean c5Accessible = isAdminTool ? c4toC5SharingModel.isFormAccessible(pageComponentId) : c5authModel.isFormAccessible(pageComponentId);
                    if(c4Accessible || c5Accessible)
                    {
                        isMinOneCompAccessible = true;
                    }
                    formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));
                    formContent.append(HtmlConstants.tdEnd);
                    formContent.append(HtmlConstants.tdStartPerm);
                    boolean isImportAllowed = false;
                    boolean isC5ImportAllowed = false;
                    boolean isImportEnabled = false;
                    for (Long viewId : viewIds) 
                    {
                        // For C5, import is shown if any view allows it. For C4, it also requires
                        // the form itself to allow import. Example: a view allows C4 import but
                        // the form does not, so the C4 icon is off while C5 may be on.
                        isImportAllowed = isImportAllowed || authModel.isImportRecordAllowed(viewId);
                        isC5ImportAllowed = isC5ImportAllowed || (isAdminTool ? c4toC5SharingModel.isImportRecordAllowed(viewId) : c5authModel.isImportRecordAllowed(viewId));
                    }
                    isImportEnabled = isImportAllowed && authModel.isImportRecordAllowed(pageComponentId);
                    if(isImportEnabled || isC5ImportAllowed)
                    {
                        isMinOneCompAccessible = true;
                    }
                    formContent.append(HtmlConstants.getAccessIcon(isImportEnabled,isC5ImportAllowed));
                    formContent.append(HtmlConstants.tdEnd);
                    formContent.append(HtmlConstants.tdStartPerm);
                    boolean isExportAllowed = false;
                    boolean isC5ExportAllowed = false;
                    boolean isExportEnabled = false;
                    for (Long viewId : viewIds) 
                    {
                        // Export follows the import rule: C4 needs at least one view plus the form
                        // itself to allow it, while C5 needs only one view.
                        isExportAllowed = isExportAllowed || authModel.isExportRecordAllowed(viewId);
                        isC5ExportAllowed = isC5ExportAllowed || (isAdminTool ? c4toC5SharingModel.isExportRecordAllowed(viewId) : c5authModel.isExportRecordAllowed(viewId));
                    }
                    isExportEnabled = isExportAllowed && authModel.isExportRecordAllowed(pageComponentId);
                    formContent.append(HtmlConstants.getAccessIcon(isExportEnabled,isC5ExportAllowed));
                    if(isExportEnabled || isC5ExportAllowed)
                    {
                        isMinOneCompAccessible = true;
                    }
                    formContent.append(HtmlConstants.tdEnd);
                    formContent.append(HtmlConstants.tdStartPerm);
                    boolean isViewRecordAllowed = false;
                    boolean isViewAllRecordAllowed = false;
                    for (Long viewId : viewIds) 
                    {
                        isViewRecordAllowed = isViewRecordAllowed || authModel.isViewRecordAllowed(viewId);
                    }
                    // C4 view-all needs view permission on at least one view and view-all on the
                    // form. C5 view-all is read from the form alone.
                    isViewAllRecordAllowed = isViewRecordAllowed && authModel.isViewAllAllowed(pageComponentId);
                    boolean isC5ViewAll = isAdminTool ? c4toC5SharingModel.isViewAllAllowed(pageComponentId) : c5authModel.isViewAllAllowed(pageComponentId);
                    formContent.append(HtmlConstants.getAccessIcon(isViewAllRecordAllowed,isC5ViewAll));
                    if(isViewAllRecordAllowed || isC5ViewAll)
                    {
                        isMinOneCompAccessible = true;
                    }
                    formContent.append(HtmlConstants.tdEnd);
                    formContent.append(HtmlConstants.tdStartPerm);
                    boolean isEditRecordAllowed = false;
                    boolean isDeleteRecordAllowed = false;
                    boolean isModifyAllRecordAllowed = false;
                    for (Long viewId : viewIds) 
                    {
                        isEditRecordAllowed = isEditRecordAllowed || authModel.isBulkEditRecordAllowed(viewId) || authModel.isEditRecordAllowed(viewId);
                        isDeleteRecordAllowed = isDeleteRecordAllowed || authModel.isDeleteRecordAllowed(viewId);
                    }
                    // C4 modify-all needs edit, bulk edit or delete on at least one view and
                    // modify-all on the form. C5 is read from the form alone.
                    isModifyAllRecordAllowed = (isEditRecordAllowed || isDeleteRecordAllowed) && authModel.isModifyAllAllowed(pageComponentId);
                    boolean isC5ModifyAll = isAdminTool ? c4toC5SharingModel.isModifyAllAllowed(pageComponentId) : c5authModel.isModifyAllAllowed(pageComponentId);
                    formContent.append(HtmlConstants.getAccessIcon(isModifyAllRecordAllowed,isC5ModifyAll));
                    if(isModifyAllRecordAllowed || isC5ModifyAll)
                    {
                        isMinOneCompAccessible = true;
                    }
                    formContent.append(HtmlConstants.tdEnd);
                    formContent.append(HtmlConstants.tdStartPerm);
                    // All-fields visibility counts only when the form itself is accessible on that
                    // side. A side without form access always shows this cell as off.
                    boolean isC4AllFields = c4Accessible && authModel.isAllFieldsVisible(pageComponentId);
                    boolean isC5AllFields = c5Accessible && (isAdminTool ? c4toC5SharingModel.isAllFieldsVisible(pageComponentId) : c5authModel.isAllFieldsVisible(pageComponentId));
                    formContent.append(HtmlConstants.getAccessIcon(isC4AllFields,isC5AllFields));
                    if(isC4AllFields || isC5AllFields)
                    {
                        isMinOneCompAccessible = true;
                    }
                    formContent.append(HtmlConstants.tdEnd);
                    // Empty cells pad the form row so it has as many columns as the table header.
                    for(int i=0;i<6;i++)
                    {
                        formContent.append(HtmlConstants.tdStartPerm);
                        formContent.append(HtmlConstants.tdEnd);
                    }
                }
                else if(applicationResource.isView(pageComponentId))
                {
                    // isView is tested before isReport, so a component that is both gets view,
                    // edit and delete cells. A plain report gets only the view cell.
                    formContent.append(HtmlConstants.reportRowStart);
                    formContent.append(HtmlConstants.tdStartReportComp);
                    formContent.append("R : ");
                    formContent.append(HtmlConstants.reportNameSpan);
                    formContent.append(IAMEncoder.encodeHTML(ShareMigrationUtil.getPagecomponentName(pageComponentId)));
                    formContent.append(HtmlConstants.spanEnd);
                    formContent.append(HtmlConstants.tdEnd);
                    // Twelve blank cells move the report's permissions past the form-only columns.
                    for(int i=0;i<12;i++)
                    {
                        formContent.append(HtmlConstants.tdStartPerm);
                        formContent.append(HtmlConstants.tdEnd);
                    }
                    formContent.append(HtmlConstants.tdStartPerm);
                    boolean c4Accessible = authModel.isViewRecordAllowed(pageComponentId);
                    boolean c5Accessible = isAdminTool ? c4toC5SharingModel.isViewRecordAllowed(pageComponentId) : c5authModel.isViewRecordAllowed(pageComponentId);
                    formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                    if(c4Accessible || c5Accessible)
                    {
                        isMinOneCompAccessible = true;
                    }
                    formContent.append(HtmlConstants.tdEnd);
                    formContent.append(HtmlConstants.tdStartPerm);
                    c4Accessible = authModel.isEditRecordAllowed(pageComponentId);
                    c5Accessible = isAdminTool ?  c4toC5SharingModel.isEditRecordAllowed(pageComponentId) : c5authModel.isEditRecordAllowed(pageComponentId);
                    formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                    if(c4Accessible || c5Accessible)
                    {
                        isMinOneCompAccessible = true;
                    }
                    formContent.append(HtmlConstants.tdEnd);
                    formContent.append(HtmlConstants.tdStartPerm);
                    c4Accessible = authModel.isDeleteRecordAllowed(pageComponentId);
                    c5Accessible = isAdminTool ? c4toC5SharingModel.isDeleteRecordAllowed(pageComponentId) : c5authModel.isDeleteRecordAllowed(pageComponentId);
                    formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                    if(c4Accessible || c5Accessible)
                    {
                        isMinOneCompAccessible = true;
                    }
                    formContent.append(HtmlConstants.tdEnd);
                }
                else if(applicationResource.isReport(pageComponentId))
                {
                    formContent.append(HtmlConstants.reportRowStart);
                    formContent.append(HtmlConstants.tdStartReportComp);
                    formContent.append("R : ");
                    formContent.append(HtmlConstants.reportNameSpan);
                    formContent.append(IAMEncoder.encodeHTML(ShareMigrationUtil.getPagecomponentName(pageComponentId)));
                    formContent.append(HtmlConstants.spanEnd);
                    formContent.append(HtmlConstants.tdEnd);
                    for(int i=0;i<12;i++)
                    {
                        formContent.append(HtmlConstants.tdStartPerm);
                        formContent.append(HtmlConstants.tdEnd);
                    }
                    formContent.append(HtmlConstants.tdStartPerm);
                    boolean c4Accessible = authModel.isViewRecordAllowed(pageComponentId);
                    boolean c5Accessible = isAdminTool ? c4toC5SharingModel.isViewRecordAllowed(pageComponentId) : c5authModel.isViewRecordAllowed(pageComponentId);
                    formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                    if(c4Accessible || c5Accessible)
                    {
                        isMinOneCompAccessible = true;
                    }
                    formContent.append(HtmlConstants.tdEnd);
                    // Pads the plain report row after its single view cell.
                    for(int i=0;i<4;i++)
                    {
                        formContent.append(HtmlConstants.tdStartPerm);
                        formContent.append(HtmlConstants.tdEnd);
                    }
                }
                else if(isStatelessForm)
                {
                    // Stateless forms show only form access and all-fields visibility. The import,
                    // export and record columns are left blank.
                    formContent.append(HtmlConstants.tBodyStart);
                    formContent.append(HtmlConstants.formRowStart);
                    formContent.append(HtmlConstants.tdStartFormComp);
                    formContent.append("F : ");
                    formContent.append(HtmlConstants.formNameSpan);
                    formContent.append(IAMEncoder.encodeHTML(ShareMigrationUtil.getPagecomponentName(pageComponentId)));
                    formContent.append(HtmlConstants.spanEnd);
                    formContent.append(HtmlConstants.tdEnd);
                    formContent.append(HtmlConstants.tdStartPerm);
                    boolean c4Accessible = authModel.isFormAccessible(pageComponentId);
                    boolean c5Accessible = isAdminTool ? c4toC5SharingModel.isFormAccessible(pageComponentId) : c5authModel.isFormAccessible(pageComponentId);
                    formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                    if(c4Accessible || c5Accessible)
                    {
                        isMinOneCompAccessible = true;
                    }
                    formContent.append(HtmlConstants.tdEnd);
                    for(int i=0;i<8;i++)
                    {
                        formContent.append(HtmlConstants.tdStartPerm);
                        formContent.append(HtmlConstants.tdEnd);
                    }
                    formContent.append(HtmlConstants.tdStartPerm);
                    // As with forms, all-fields counts only when the stateless form is accessible
                    // on that side.
                    c4Accessible = c4Accessible && authModel.isAllFieldsVisible(pageComponentId);
                    c5Accessible = c5Accessible && (isAdminTool ? c4toC5SharingModel.isAllFieldsVisible(pageComponentId) : c5authModel.isAllFieldsVisible(pageComponentId));
                    formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                    if(c4Accessible || c5Accessible)
                    {
                        isMinOneCompAccessible = true;
                    }
                    formContent.append(HtmlConstants.tdEnd);
                    for(int i=0;i<6;i++)
                    {
                        formContent.append(HtmlConstants.tdStartPerm);
                        formContent.append(HtmlConstants.tdEnd);
                    }
                }
                else if(isPage)
                {
                    // Pages open a new block like forms and fill only the page-access cell.
                    // Sixteen blank cells pad the rest of the row.
                    formContent.append(HtmlConstants.tBodyStart);
                    formContent.append(HtmlConstants.pageRowStart);
                    formContent.append(HtmlConstants.tdStartPageComp);
                    formContent.append("P : ");
                    formContent.append(HtmlConstants.pageNameSpan);
                    formContent.append(IAMEncoder.encodeHTML(ShareMigrationUtil.getPagecomponentName(pageComponentId)));
                    formContent.append(HtmlConstants.spanEnd);
                    formContent.append(HtmlConstants.tdEnd);
                    formContent.append(HtmlConstants.tdStartPerm);
                    boolean c4Accessible = authModel.isPageAccessible(pageComponentId);
                    boolean c5Accessible = isAdminTool ? c4toC5SharingModel.isPageAccessible(pageComponentId) : c5authModel.isPageAccessible(pageComponentId);
                    formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                    if(c4Accessible || c5Accessible)
                    {
                        isMinOneCompAccessible = true;
                    }
                    formContent.append(HtmlConstants.tdEnd);
                    for(int i=0;i<16;i++)
                    {
                        formContent.append(HtmlConstants.tdStartPerm);
                        formContent.append(HtmlConstants.tdEnd);
                    }
                }
                firstLoop = false;
                // rowEnd is appended for every component, including one that matched no branch.
                formContent.append(HtmlConstants.rowEnd);
            }
            // The last block is appended after the loop, under the same access rule, unless the
            // size cap already stopped the loop.
            if(!isPdfLimitExceeded && isMinOneCompAccessible)
            {
                formContent.append(HtmlConstants.tBodyEnd);
                c4VsC5PermisionComparisonHtml.append(formContent);
            }
            // The table, the optional trim warning, the closing div and the footer are appended in
            // every non-null result, whether or not any block was kept.
            c4VsC5PermisionComparisonHtml.append(HtmlConstants.tableEnd);
            if(isPdfLimitExceeded)
            {
                c4VsC5PermisionComparisonHtml.append(HtmlConstants.pdfTrimWarning);
            }
            c4VsC5PermisionComparisonHtml.append(HtmlConstants.divEnd);
            c4VsC5PermisionComparisonHtml.append(HtmlConstants.getFooter());
            return c4VsC5PermisionComparisonHtml;
        }
        return null;
    }

    private StringBuilder shareTabUsersPdfGen(Long userId,C5ProfileEntity c5ProfileEntity,Long appId,
        List<Long> appComponents,ApplicationResource applicationResource,String loginEmailId,Locale locale,boolean isAdminTool) throws Exception
    {
        // Builds the comparison HTML for a share-tab user or group. It has the same block, access
        // and size-cap rules as c4UsersPdfGen, but writes its own header and never returns null.
        StringBuilder shareTabHtmlContent = new StringBuilder();
        // Type -1 with no profile id reads the share-tab grants for this user or group id as the
        // C4 side.
        AuthModelMig authModel = AuthModelMig.getInstance(-1, appId, null, userId);
        C4toC5SharingModel c4toC5SharingModel = null;
        AuthModelMig c5authModel = null;
        if(isAdminTool)
        {
            boolean isApplicationOwner = applicationResource.getAppOwnerUserId().equals(userId);
            // As in c4UsersPdfGen, isDeveloper is taken from the passed entity before it is
            // replaced by getProfileEntityByNameAndType.
            boolean isDeveloper = c5ProfileEntity.getName().equals("Developer");
            c5ProfileEntity = getProfileEntityByNameAndType(c5ProfileEntity);
            c4toC5SharingModel = C4toC5SharingModel.getInstance(appId,userId,c5ProfileEntity,isApplicationOwner,isDeveloper);
        }
        else
        {
            c5authModel = AuthModelMig.getInstance(5, appId, c5ProfileEntity.getProfileId(), userId);
        }
        // The header is written inline here, where c4UsersPdfGen uses getHeaderHtmlForUserId.
        // Every value that comes from data is encoded with IAMEncoder.encodeHTML.
        shareTabHtmlContent.append(HtmlConstants.getHeader());
        shareTabHtmlContent.append(HtmlConstants.detailsContainerDiv);
        shareTabHtmlContent.append(HtmlConstants.applicationDetailsDiv);
        shareTabHtmlContent.append(HtmlConstants.appNameDiv);
        shareTabHtmlContent.append("Application Name: ");
        shareTabHtmlContent.append(HtmlConstants.spanStart);
        shareTabHtmlContent.append(IAMEncoder.encodeHTML(applicationResource.getApplicationName()));
        shareTabHtmlContent.append(HtmlConstants.spanEnd);
        shareTabHtmlContent.append(HtmlConstants.divEnd);
        shareTabHtmlContent.append(HtmlConstants.generatedByDiv);
        shareTabHtmlContent.append("File Generated By: ");
        shareTabHtmlContent.append(HtmlConstants.spanStart);
        shareTabHtmlContent.append(IAMEncoder.encodeHTML(loginEmailId));
        shareTabHtmlContent.append(HtmlConstants.spanEnd);
        shareTabHtmlContent.append(HtmlConstants.divEnd);
        shareTabHtmlContent.append(HtmlConstants.generatedDateDiv);
        shareTabHtmlContent.append("File Generated on: ");
        shareTabHtmlContent.append(HtmlConstants.spanStart);
        // The date is formatted in the short style of the given locale, so its layout depends on
        // the caller's locale.
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        String formattedDate = df.format(new Date());
        shareTabHtmlContent.append(formattedDate);
        shareTabHtmlContent.append(HtmlConstants.spanEnd);
        shareTabHtmlContent.append(HtmlConstants.divEnd);
        shareTabHtmlContent.append(HtmlConstants.divEnd);
        shareTabHtmlContent.append(HtmlConstants.userDetailsDiv);
        shareTabHtmlContent.append(HtmlConstants.userNameDiv);
        shareTabHtmlContent.append("User: ");
        shareTabHtmlContent.append(HtmlConstants.spanStart);
        shareTabHtmlContent.append(IAMEncoder.encodeHTML(ShareMigrationUtil.getEmailIdOrGroupName(userId)));
        shareTabHtmlContent.append(HtmlConstants.spanEnd);
        shareTabHtmlContent.append(HtmlConstants.divEnd);
        shareTabHtmlContent.append(HtmlConstants.c4ProfileDiv);
        shareTabHtmlContent.append("C4 Profile: ");
        shareTabHtmlContent.append(HtmlConstants.spanStart);
        // The C4 column is labelled with a fixed text because share-tab users have no C4 profile.
        shareTabHtmlContent.append("Share Tab User");
        shareTabHtmlContent.append(HtmlConstants.spanEnd);
        shareTabHtmlContent.append(HtmlConstants.divEnd);
        shareTabHtmlContent.append(HtmlConstants.c5ProfileDiv);
        shareTabHtmlContent.append("C5 Permission: ");
        shareTabHtmlContent.append(HtmlConstants.spanStart);
        shareTabHtmlContent.append(IAMEncoder.encodeHTML(c5ProfileEntity.getName()));
        shareTabHtmlContent.append(HtmlConstants.spanEnd);
        shareTabHtmlContent.append(HtmlConstants.divEnd);
        shareTabHtmlContent.append(HtmlConstants.divEnd);
        shareTabHtmlContent.append(HtmlConstants.divEnd);
        shareTabHtmlContent.append(HtmlConstants.accessDetailsContainerDiv);
        shareTabHtmlContent.append(HtmlConstants.helpIcons);
        shareTabHtmlContent.append(HtmlConstants.divEnd);
        shareTabHtmlContent.append(HtmlConstants.tableContainerDiv);
        shareTabHtmlContent.append(HtmlConstants.tableStart);
        shareTabHtmlContent.append(HtmlConstants.tableHeader);
        shareTabHtmlContent.append(HtmlConstants.tHeadEnd);
        StringBuilder formContent = new StringBuilder();
        boolean isPdfLimitExceeded = false;
        boolean isMinOneCompAccessible = false;
        boolean firstLoop=true;
        for(Long pageComponentId : appComponents) 
        {
            boolean isForm = applicationResource.isForm(pageComponentId);
            boolean isStatelessForm = applicationResource.isStatelessForm(pageComponentId);
            boolean isPage = applicationResource.isPage(pageComponentId);
            // Same block flushing as in c4UsersPdfGen: a new form, stateless form or page closes
            // the previous block, and it is kept only if any cell granted access.
            if(!firstLoop && (isForm || isStatelessForm || isPage)) 
            {
                if (isMinOneCompAccessible) 
                {
                    isMinOneCompAccessible = false;
                    formContent.append(HtmlConstants.tBodyEnd);
                    // Same size threshold as in c4UsersPdfGen. The header counts toward it, so a
                    // long header leaves less room for the table.
                    if ((shareTabHtmlContent.length() + formContent.length()) > (300000L - HtmlConstants.pdfEndLength)) 
                    {
                        isPdfLimitExceeded = true;
                        break;
                    }
                    shareTabHtmlContent.append(formContent);
                }
                formContent = new StringBuilder();
            }
            ArrayList<Long> viewIds = applicationResource.getFormViews(pageComponentId);
            if(isForm) 
            {
                formContent.append(HtmlConstants.tBodyStart);
                formContent.append(HtmlConstants.formRowStart);
                formContent.append(HtmlConstants.tdStartFormComp);
                formContent.append("F : ");
                formContent.append(HtmlConstants.formNameSpan);
                formContent.append(IAMEncoder.encodeHTML(ShareMigrationUtil.getPagecomponentName(pageComponentId)));
                formContent.append(HtmlConstants.spanEnd);
                formContent.append(HtmlConstants.tdEnd);
                formContent.append(HtmlConstants.tdStartPerm);
                boolean c4Accessible = authModel.isFormAccessible(pageComponentId);
                boolean c5Accessible = isAdminTool ? c4toC5SharingModel.isFormAccessible(pageComponentId) : c5authModel.isFormAccessible(pageComponentId);
                formContent.append(HtmlConstants.getAccessIcon(c4Accessible, c5Accessible));
                if(c4Accessible || c5Accessible)
                {
                    isMinOneCompAccessible = true;
                }
                formContent.append(HtmlConstants.tdEnd);
                formContent.append(HtmlConstants.tdStartPerm);
                boolean isImportAllowed = false;
                boolean isC5ImportAllowed = false;
                for (Long viewId : viewIds) 
                {
                    // Unlike c4UsersPdfGen, C4 import and export here need only one allowing view,
                    // with no check on the form itself.
                    isImportAllowed = isImportAllowed || authModel.isImportRecordAllowed(viewId);
                    isC5ImportAllowed = isC5ImportAllowed || (isAdminTool ? c4toC5SharingModel.isImportRecordAllowed(viewId) : c5authModel.isImportRecordAllowed(viewId));
                }
                formContent.append(HtmlConstants.getAccessIcon(isImportAllowed,isC5ImportAllowed));
                if(isImportAllowed || isC5ImportAllowed)
                {
                    isMinOneCompAccessible = true;
                }
                formContent.append(HtmlConstants.tdEnd);
                formContent.append(HtmlConstants.tdStartPerm);
                boolean isExportAllowed = false;
                boolean isC5ExportAllowed = false;
                for (Long viewId : viewIds) 
                {
                    isExportAllowed = isExportAllowed || authModel.isExportRecordAllowed(viewId);
                    isC5ExportAllowed = isC5ExportAllowed || (isAdminTool ? c4toC5SharingModel.isExportRecordAllowed(viewId) : c5authModel.isExportRecordAllowed(viewId));
                }
                formContent.append(HtmlConstants.getAccessIcon(isExportAllowed,isC5ExportAllowed));
                if(isExportAllowed || isC5ExportAllowed)
                {
                    isMinOneCompAccessible = true;
                }
                formContent.append(HtmlConstants.tdEnd);
                formContent.append(HtmlConstants.tdStartPerm);
                boolean isViewRecordAllowed = false;
                boolean isViewAllRecordAllowed = false;
                for (Long viewId : viewIds) 
                {
                    isViewRecordAllowed = isViewRecordAllowed || authModel.isViewRecordAllowed(viewId);
                }
                // C4 view-all still needs a view that allows viewing plus view-all on the form.
                // The C5 value overwrites c5Accessible, so form access is not kept for the
                // all-fields cell below.
                isViewAllRecordAllowed = isViewRecordAllowed && authModel.isViewAllAllowed(pageComponentId);
                c5Accessible = isAdminTool ? c4toC5SharingModel.isViewAllAllowed(pageComponentId) : c5authModel.isViewAllAllowed(pageComponentId);
                formContent.append(HtmlConstants.getAccessIcon(isViewAllRecordAllowed,c5Accessible));
                if(isViewAllRecordAllowed || c5Accessible)
                {
                    isMinOneCompAccessible = true;
                }
                formContent.append(HtmlConstants.tdEnd);
                formContent.append(HtmlConstants.tdStartPerm);
                boolean isEditRecordAllowed = false;
                boolean isDeleteRecordAllowed = false;
                boolean isModifyAllRecordAllowed = false;
                for (Long viewId : viewIds) 
                {
                    isEditRecordAllowed = isEditRecordAllowed || authModel.isBulkEditRecordAllowed(viewId) || authModel.isEditRecordAllowed(viewId);
                    isDeleteRecordAllowed = isDeleteRecordAllowed || authModel.isDeleteRecordAllowed(viewId);
                }
                isModifyAllRecordAllowed = (isEditRecordAllowed || isDeleteRecordAllowed) && authModel.isModifyAllAllowed(pageComponentId);
                // This overwrites c5Accessible again. The C5 all-fields cell below is therefore
                // combined with modify-all, while the C4 side uses form access.
                c5Accessible = isAdminTool ? c4toC5SharingModel.isModifyAllAllowed(pageComponentId) : c5authModel.isModifyAllAllowed(pageComponentId);
                formContent.append(HtmlConstants.getAccessIcon(isModifyAllRecordAllowed,c5Accessible));
                if(isModifyAllRecordAllowed || c5Accessible)
                {
                    isMinOneCompAccessible = true;
                }
                formContent.append(HtmlConstants.tdEnd);
                formContent.append(HtmlConstants.tdStartPerm);
                // c4Accessible still holds form access here, so C4 all-fields is shown only for an
                // accessible form.
                c4Accessible = c4Accessible && authModel.isAllFieldsVisible(pageComponentId);
                c5Accessible = c5Accessible && (isAdminTool ? c4toC5SharingModel.isAllFieldsVisible(pageComponentId) : c5authModel.isAllFieldsVisible(pageComponentId));
                formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                if(c4Accessible || c5Accessible)
                {
                    isMinOneCompAccessible = true;
                }
                formContent.append(HtmlConstants.tdEnd);
                for(int i=0;i<6;i++)
                {
                    formContent.append(HtmlConstants.tdStartPerm);
                    formContent.append(HtmlConstants.tdEnd);
                }
            }
            else if(applicationResource.isView(pageComponentId))
            {
                formContent.append(HtmlConstants.reportRowStart);
                formContent.append(HtmlConstants.tdStartReportComp);
                formContent.append("R : ");
                formContent.append(HtmlConstants.reportNameSpan);
                formContent.append(IAMEncoder.encodeHTML(ShareMigrationUtil.getPagecomponentName(pageComponentId)));
                formContent.append(HtmlConstants.spanEnd);
                formContent.append(HtmlConstants.tdEnd);
                for(int i=0;i<12;i++)
                {
                    formContent.append(HtmlConstants.tdStartPerm);
                    formContent.append(HtmlConstants.tdEnd);
                }
                formContent.append(HtmlConstants.tdStartPerm);
                boolean c4Accessible = authModel.isViewRecordAllowed(pageComponentId);
                boolean c5Accessible = isAdminTool ? c4toC5SharingModel.isViewRecordAllowed(pageComponentId) : c5authModel.isViewRecordAllowed(pageComponentId);
                formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                if(c4Accessible || c5Accessible)
                {
                    isMinOneCompAccessible = true;
                }
                formContent.append(HtmlConstants.tdEnd);
                formContent.append(HtmlConstants.tdStartPerm);
                c4Accessible = authModel.isEditRecordAllowed(pageComponentId);
                c5Accessible = isAdminTool ?  c4toC5SharingModel.isEditRecordAllowed(pageComponentId) : c5authModel.isEditRecordAllowed(pageComponentId);
                formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                if(c4Accessible || c5Accessible)
                {
                    isMinOneCompAccessible = true;
                }
                formContent.append(HtmlConstants.tdEnd);
                formContent.append(HtmlConstants.tdStartPerm);
                c4Accessible = authModel.isDeleteRecordAllowed(pageComponentId);
                c5Accessible = isAdminTool ?  c4toC5SharingModel.isDeleteRecordAllowed(pageComponentId) : c5authModel.isDeleteRecordAllowed(pageComponentId);                
                formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                if(c4Accessible || c5Accessible)
                {
                    isMinOneCompAccessible = true;
                }
                formContent.append(HtmlConstants.tdEnd);
            }
            else if(applicationResource.isReport(pageComponentId))
            {
                formContent.append(HtmlConstants.reportRowStart);
                formContent.append(HtmlConstants.tdStartReportComp);
                formContent.append("R : ");
                formContent.append(HtmlConstants.reportNameSpan);
                formContent.append(IAMEncoder.encodeHTML(ShareMigrationUtil.getPagecomponentName(pageComponentId)));
                formContent.append(HtmlConstants.spanEnd);
                formContent.append(HtmlConstants.tdEnd);
                for(int i=0;i<12;i++)
                {
                    formContent.append(HtmlConstants.tdStartPerm);
                    formContent.append(HtmlConstants.tdEnd);
                }
                formContent.append(HtmlConstants.tdStartPerm);
                boolean c4Accessible = authModel.isViewRecordAllowed(pageComponentId);
                boolean c5Accessible = isAdminTool ? c4toC5SharingModel.isViewRecordAllowed(pageComponentId) : c5authModel.isViewRecordAllowed(pageComponentId);
                formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                if(c4Accessible || c5Accessible)
                {
                    isMinOneCompAccessible = true;
                }
                formContent.append(HtmlConstants.tdEnd);
                for(int i=0;i<4;i++)
                {
                    formContent.append(HtmlConstants.tdStartPerm);
                    formContent.append(HtmlConstants.tdEnd);
                }
            }
            else if(isStatelessForm)
            {
                formContent.append(HtmlConstants.tBodyStart);
                formContent.append(HtmlConstants.formRowStart);
                formContent.append(HtmlConstants.tdStartFormComp);
                formContent.append("F : ");
                formContent.append(HtmlConstants.formNameSpan);
                formContent.append(IAMEncoder.encodeHTML(ShareMigrationUtil.getPagecomponentName(pageComponentId)));
                formContent.append(HtmlConstants.spanEnd);
                formContent.append(HtmlConstants.tdEnd);
                formContent.append(HtmlConstants.tdStartPerm);
                boolean c4Accessible = authModel.isFormAccessible(pageComponentId);
                boolean c5Accessible = isAdminTool ? c4toC5SharingModel.isFormAccessible(pageComponentId) : c5authModel.isFormAccessible(pageComponentId);
                formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                if(c4Accessible || c5Accessible)
                {
                    isMinOneCompAccessible = true;
                }
                formContent.append(HtmlConstants.tdEnd);
                for(int i=0;i<8;i++)
                {
                    formContent.append(HtmlConstants.tdStartPerm);
                    formContent.append(HtmlConstants.tdEnd);
                }
                formContent.append(HtmlConstants.tdStartPerm);
                // For stateless forms in this method, all-fields is read directly, without
                // combining it with form access on either side.
                c4Accessible = authModel.isAllFieldsVisible(pageComponentId);
                c5Accessible = isAdminTool ? c4toC5SharingModel.isAllFieldsVisible(pageComponentId) : c5authModel.isAllFieldsVisible(pageComponentId);
                formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                if(c4Accessible || c5Accessible)
                {
                    isMinOneCompAccessible = true;
                }
                formContent.append(HtmlConstants.tdEnd);
                for(int i=0;i<6;i++)
                {
                    formContent.append(HtmlConstants.tdStartPerm);
                    formContent.append(HtmlConstants.tdEnd);
                }
            }
            else if(isPage)
            {
                formContent.append(HtmlConstants.tBodyStart);
                formContent.append(HtmlConstants.pageRowStart);
                formContent.append(HtmlConstants.tdStartPageComp);
                formContent.append("P : ");
                formContent.append(HtmlConstants.pageNameSpan);
                formContent.append(IAMEncoder.encodeHTML(ShareMigrationUtil.getPagecomponentName(pageComponentId)));
                formContent.append(HtmlConstants.spanEnd);
                formContent.append(HtmlConstants.tdEnd);
                formContent.append(HtmlConstants.tdStartPerm);
                boolean c4Accessible = authModel.isPageAccessible(pageComponentId);
                boolean c5Accessible = isAdminTool ? c4toC5SharingModel.isPageAccessible(pageComponentId) : c5authModel.isPageAccessible(pageComponentId);
                formContent.append(HtmlConstants.getAccessIcon(c4Accessible,c5Accessible));
                if(c4Accessible || c5Accessible)
                {
                    isMinOneCompAccessible = true;
                }
                formContent.append(HtmlConstants.tdEnd);
                for(int i=0;i<16;i++)
                {
                    formContent.append(HtmlConstants.tdStartPerm);
                    formContent.append(HtmlConstants.tdEnd);
                }
            }
            firstLoop = false;
            // Every component ends its row. Report rows stay inside the current form's block until
            // the next form or page flushes it.
            formContent.append(HtmlConstants.rowEnd);
        }
        // The final block is appended only when the size cap did not stop the loop and some cell
        // in it granted access.
        if(!isPdfLimitExceeded && isMinOneCompAccessible)
        {
            formContent.append(HtmlConstants.tBodyEnd);
            shareTabHtmlContent.append(formContent);
        }
        shareTabHtmlContent.append(HtmlConstants.tableEnd);
        if(isPdfLimitExceeded)
        {
            shareTabHtmlContent.append(HtmlConstants.pdfTrimWarning);
        }
        shareTabHtmlContent.append(HtmlConstants.divEnd);
        shareTabHtmlContent.append(HtmlConstants.getFooter());
        return shareTabHtmlContent;
    }
}
