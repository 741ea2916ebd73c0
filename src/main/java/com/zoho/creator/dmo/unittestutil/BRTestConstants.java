/*
 * Supplies fixed app names, bean names, callback paths and backup content flags for backup and
 * restore tests, and resolves test account details once, when the class is loaded. The static
 * block reads the setup name and acts only in "local" or "dev" setups. There it picks one set of
 * configured email addresses, looks each user up, follows each ZUID to a space ID and screen name,
 * and publishes them as strings in public static fields. In any other setup every derived field is
 * null. A per-thread scope pair and a shared listener map are also kept here so that tests can
 * share state.
 */
package com.zoho.creator.dmo.unittestutil;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.dmo.unittestutil.async.listener.TaskListener;
import com.zoho.creator.dmo.util.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Callers read these public static fields directly. The derived fields are not final because only
 * the static block assigns them.
 */
public class BRTestConstants {

    private static final Logger LOGGER = Logger.getLogger(BRTestConstants.class.getName());
    public static final String C5_SOURCE_ACCOUNT_EMAIL = PropertiesUtil.CPAUnitTestProperties.get("c5TestSourceMailId");
    public static final String C5_TARGET_ACCOUNT_EMAIL = PropertiesUtil.CPAUnitTestProperties.get("c5TestTargetMailId");
    public static final String C5_BULK_ACCOUNT_EMAIL = PropertiesUtil.CPAUnitTestProperties.get("c5BulkTestMailId");
    public static final String C4_SOURCE_ACCOUNT_EMAIL = PropertiesUtil.CPAUnitTestProperties.get("c4TestSourceMailId");
    public static final String C4_TARGET_ACCOUNT_EMAIL = PropertiesUtil.CPAUnitTestProperties.get("c4TestTargetMailId");
    public static final String C5_SOURCE_ACCOUNT_EMAIL_DEV = PropertiesUtil.CPAUnitTestProperties.get("c5TestDevelopmentSourceMailId");
    public static final String C5_TARGET_ACCOUNT_EMAIL_DEV = PropertiesUtil.CPAUnitTestProperties.get("c5TestDevelopmentTargetMailId");
    public static final String C5_BULK_ACCOUNT_EMAIL_DEV = PropertiesUtil.CPAUnitTestProperties.get("c5TestDevelopmentSourceMailId");

    public static String C5_SOURCE_SCOPE_ID;
    public static String C5_SOURCE_OWNER_NAME;
    public static String C5_SOURCE_USER_ZUID;

    public static String C5_TARGET_SCOPE_ID;
    public static String C5_TARGET_OWNER_NAME;
    public static String C5_TARGET_USER_ZUID;
    public static String C5_TARGET_USER_FIRST_NAME;
    public static String C5_TARGET_USER_LAST_NAME;

    public static String C5_BULK_SCOPE_ID;
    public static String C4_SOURCE_SCOPE_ID;
    public static String C4_SOURCE_OWNER_NAME;

    public static String C4_TARGET_SCOPE_ID;
    public static String C4_TARGET_OWNER_NAME;
    public static String C4_TARGET_USER_ZUID;
    public static String C4_TARGET_USER_FIRST_NAME;
    public static String C4_TARGET_USER_LAST_NAME;
    public static boolean IS_ENV_LOCAL;
    /**
     * Maps a class to method names that a test should skip. It is null outside local or dev
     * setups, so callers must check for null before looking a class up.
     */
    public static Map<Class, List<String>> METHODS_TO_SKIP_COL_TEST;
    
    static{
        // Both the account lookups and the skip map are built only for these two setup names. Any
        // other setup takes the else branch and gets nulls.
        if(DataModelConstants.ZC_SETUPNAME.equals("local") || DataModelConstants.ZC_SETUPNAME.equals("dev")) {
    		IS_ENV_LOCAL = BusinessUtil.getRebrandValForKey("creatorservername").contains(".localzoho.com");

            CreatorUser sourceUserC5= null;
            CreatorUser targetUserC5=null;
            CreatorUser bulkUserC5=null;

            CreatorUser sourceUserC4= null;
            CreatorUser targetUserC4=null;

            Long sourceScopeIdC5 = new Long(0L);
            Long sourceOwnerZuidC5 = new Long(0L);
            Long targetScopeIdC5 = new Long(0L);
            Long targetOwnerZuidC5 = new Long(0L);
            Long bulkScopeIdC5=new Long(0L);
            String sourceOwnerNameC5 = null;
            String targetOwnerNameC5 = null;
            String firstNameC5=null;;
            String lastNameC5=null;
            
            Long sourceScopeIdC4 = new Long(0L);
            Long sourceOwnerZuidC4 = new Long(0L);
            Long targetScopeIdC4 = new Long(0L);
            Long targetOwnerZuidC4 = new Long(0L);
            String sourceOwnerNameC4 = null;
            String targetOwnerNameC4 = null;
            String firstNameC4=null;;
            String lastNameC4=null;
            
            // Only the local branch looks up C4 users. In the dev branch sourceUserC4 and
            // targetUserC4 stay null, which is why the C4 block below is guarded by the same flag.
            if(IS_ENV_LOCAL) {
                sourceUserC5= CreatorIAMUtil.getUserByEmailId (C5_SOURCE_ACCOUNT_EMAIL);
                targetUserC5=CreatorIAMUtil.getUserByEmailId (C5_TARGET_ACCOUNT_EMAIL);
                bulkUserC5 = CreatorIAMUtil.getUserByEmailId(C5_BULK_ACCOUNT_EMAIL);

                sourceUserC4= CreatorIAMUtil.getUserByEmailId (C4_SOURCE_ACCOUNT_EMAIL);
                targetUserC4=CreatorIAMUtil.getUserByEmailId (C4_TARGET_ACCOUNT_EMAIL);
            }
            else {
            	sourceUserC5= CreatorIAMUtil.getUserByEmailId (C5_SOURCE_ACCOUNT_EMAIL_DEV);
                targetUserC5=CreatorIAMUtil.getUserByEmailId (C5_TARGET_ACCOUNT_EMAIL_DEV);
                bulkUserC5 = CreatorIAMUtil.getUserByEmailId(C5_BULK_ACCOUNT_EMAIL_DEV);
            }

            // Each lookup depends on the step before it: user to ZUID, ZUID to space ID, space ID
            // to screen name. Reordering these lines would pass an unset ID onward.
            try {
                sourceOwnerZuidC5 = sourceUserC5.getZuid();
                sourceScopeIdC5 = SpaceUtil.getSpaceIdForAdminZuid(sourceOwnerZuidC5);
                sourceOwnerNameC5 = SpaceUtil.getScreenNameFromZid(sourceScopeIdC5);

                targetOwnerZuidC5 = targetUserC5.getZuid();
                firstNameC5=targetUserC5.getFirstName();
                lastNameC5=targetUserC5.getLastName();
                targetScopeIdC5 = SpaceUtil.getSpaceIdForAdminZuid(targetOwnerZuidC5);
                targetOwnerNameC5 = SpaceUtil.getScreenNameFromZid(targetScopeIdC5);
                // The bulk user is reduced straight to a space ID, so no bulk ZUID or owner name
                // is kept.
                bulkScopeIdC5 = SpaceUtil.getSpaceIdForAdminZuid(bulkUserC5.getZuid());

                if(IS_ENV_LOCAL) {
                	sourceOwnerZuidC4 = sourceUserC4.getZuid();
                    sourceScopeIdC4 = SpaceUtil.getSpaceIdForAdminZuid(sourceOwnerZuidC4);
                    sourceOwnerNameC4 = SpaceUtil.getScreenNameFromZid(sourceScopeIdC4);

                    targetOwnerZuidC4 = targetUserC4.getZuid();
                    firstNameC4=targetUserC4.getFirstName();
                    lastNameC4=targetUserC4.getLastName();
                    targetScopeIdC4 = SpaceUtil.getSpaceIdForAdminZuid(targetOwnerZuidC4);
                    targetOwnerNameC4 = SpaceUtil.getScreenNameFromZid(targetScopeIdC4);
                }
            }
            catch(Exception e) {
                // The exception is logged and not rethrown, so class loading still succeeds. The
                // assignments below then publish whatever values were reached before the failure.
                LOGGER.log(Level.SEVERE,"Improper source/target account configuration is probably the cause",e);
            }

            // These checks guard against null returns from SpaceUtil. When a step was skipped, the
            // zero default makes the field "0" rather than null.
            C5_SOURCE_SCOPE_ID = Objects.nonNull(sourceScopeIdC5) ? sourceScopeIdC5.toString() : null;
            C5_TARGET_SCOPE_ID = Objects.nonNull(targetScopeIdC5) ? targetScopeIdC5.toString() : null;
            C5_SOURCE_OWNER_NAME = sourceOwnerNameC5;
            C5_TARGET_OWNER_NAME = targetOwnerNameC5;
            C5_TARGET_USER_FIRST_NAME = firstNameC5;
            C5_TARGET_USER_LAST_NAME = lastNameC5;
            C5_SOURCE_USER_ZUID = Objects.nonNull(sourceOwnerZuidC5) ? sourceOwnerZuidC5.toString() : null;
            C5_TARGET_USER_ZUID = Objects.nonNull(targetOwnerZuidC5) ? targetOwnerZuidC5.toString() : null;
            C5_BULK_SCOPE_ID = Objects.nonNull(bulkScopeIdC5) ? bulkScopeIdC5.toString() : null;
            
            C4_SOURCE_SCOPE_ID = Objects.nonNull(sourceScopeIdC4) ? sourceScopeIdC4.toString() : null;
            C4_TARGET_SCOPE_ID = Objects.nonNull(targetScopeIdC4) ? targetScopeIdC4.toString() : null;
            C4_SOURCE_OWNER_NAME = sourceOwnerNameC4;
            C4_TARGET_OWNER_NAME = targetOwnerNameC4;
            C4_TARGET_USER_FIRST_NAME = firstNameC4;
            C4_TARGET_USER_LAST_NAME = lastNameC4;
            C4_TARGET_USER_ZUID = Objects.nonNull(targetOwnerZuidC4) ? targetOwnerZuidC4.toString() : null;
            
            // A fresh map is built on each class load, with Profile as its only entry and two
            // method names listed for it.
            METHODS_TO_SKIP_COL_TEST = new HashMap<>();
            List<String> profileSkipMethods = new ArrayList<>();
            profileSkipMethods.add("getProfileComponents");
            profileSkipMethods.add("getProfileComponent");
            METHODS_TO_SKIP_COL_TEST.put(Profile.class, profileSkipMethods);
    	} else {
    		// With no lookups done here, every derived field is set to null explicitly, and
    		// IS_ENV_LOCAL is false.
    		IS_ENV_LOCAL = false;
    		C5_SOURCE_SCOPE_ID = null;
        	C5_TARGET_SCOPE_ID = null;
        	C5_SOURCE_OWNER_NAME = null;
        	C5_TARGET_OWNER_NAME = null;
        	C5_TARGET_USER_FIRST_NAME = null;
        	C5_TARGET_USER_LAST_NAME = null;
        	C5_SOURCE_USER_ZUID = null;
        	C5_TARGET_USER_ZUID = null;
        	C5_BULK_SCOPE_ID = null;
        	C4_SOURCE_SCOPE_ID = null;
        	C4_TARGET_SCOPE_ID = null;
        	C4_SOURCE_OWNER_NAME = null;
        	C4_TARGET_OWNER_NAME = null;
        	C4_TARGET_USER_FIRST_NAME = null;
        	C4_TARGET_USER_LAST_NAME = null;
        	C4_TARGET_USER_ZUID = null;
        	METHODS_TO_SKIP_COL_TEST = null;
    	}
    }
    
    /**
     * Each thread starts with its own pair of two empty strings. A value set on one thread is not
     * seen by tests running on another thread.
     */
    public static ThreadLocal<Pair<String, String>> scopeIds = new ThreadLocal<Pair<String, String>>() {

        @Override
        protected Pair initialValue() {
            return new  Pair("","");
        }
    };
    /**
     * A single map shared by every caller in the JVM, keyed by string. Entries stay until some
     * caller removes them.
     */
    public static Map<String, TaskListener> listenerMap = new HashMap<> ();
    /**
     * Fixed app names used by the zip, link-field and bulk tests.
     */
    public static final String ZIP_TEST_APP_NAME= "app-zip-test";
    public static final String LINK_FILED_TEST_APP_NAME = "link-field";
    public static final String BULK_TEST_APP_NAME = "bulk-test-app";

    /**
     * Bean names for the tests, one per tested form or flow.
     */
    public static final String APP_BEAN_ST = "AppBean-ST";
    public static final String ACCOUNT_BEAN_ST = "AccountBean-ST";
    public static final String EMPLOYEE_FORM_BEAN_ST = "EmployeeFormBean-ST";
    public static final String VEHICLE_PASS_FORM_BEAN_ST = "VehiclePassFormBean-ST";
    public static final String CLUB_FORM_BEAN_ST = "ClubFormBean-ST";
    public static final String DEPARTMENT_FORM_BEAN_ST = "DepartmentFormBean-ST";
    public static final String EMPLOYEE_COMPLAINT_FORM_BEAN_ST = "EmployeeComplaintFormBean-ST";
    public static final String CASE_STUDY_FORM_BEAN_ST = "CaseStudyFormBean-ST";
    public static final String SALES_CALL_FORM_BEAN_ST = "SalesCallFormBean-ST";
    public static final String SHIPPING_FORM_BEAN_ST = "ShippingFormBean-ST";
    public static final String MONTHLY_PERFORMANCE_FORM_BEAN_ST = "MonthlyPerformanceFormBean-ST";
    public static final String CANDIDATE_APPLICATION_FORM_BEAN_ST = "CandidateApplicationFormBean-ST";
    public static final String C4_DEPARTMENT_FORM_BEAN_ST = "C4DepartmentFormBean-ST";
    public static final String PROFESSOR_FORM_BEAN_ST = "ProfessorFormBean-ST";
    public static final String COURSE_FORM_BEAN_ST = "CourseFormBean-ST";
    public static final String STUDENT_FORM_BEAN_ST = "StudentFormBean-ST";
    public static final String RECORD_COMMENTS_TEST_BEAN_ST = "RecordCommentsTestBean-ST";
    public static final String SPLIT_BACKUP_RESTORE_TEST_BEAN_NOT = "SplitBackupRestoreTestBean-NoTransaction";
    
    
    /**
     * A standard digest algorithm name, used for row hashes.
     */
    public static final String ROW_HASH_ALGORITHM = "SHA-512";
    /**
     * Labels for the source scope and the target scope.
     */
    public static final String SOURCE_SCOPE = "Source Scope";
    public static final String TARGET_SCOPE = "Target Scope";
    
    public static final String BULK_TEST_BEAN_ST = "BulkTestBean-ST";
    public static final String EDISCOVERY_TEST_BEAN_ST = "EDiscoveryTestBean-ST";
    public static final String APP_ZIP_BACK_UP_AND_DOWNLOAD_TEST_BEAN_ST = "AppZipBackUpAndDownloadTestBean-ST";
    public static final String ACCOUNT_ZIP_BACK_UP_AND_DOWNLOAD_TEST_BEAN_ST = "AccountZipBackUpAndDownloadTestBean-ST";
    public static final String APP_ZIP_RESTORE_TEST_BEAN = "AppZipRestoreTestBean-ST";
    public static final String ACCOUNT_ZIP_RESTORE_TEST_BEAN = "AccountZipRestoreTestBean-ST";
    
    /**
     * These are relative paths that tests use as callback, notify, download and IAM JSON
     * endpoints.
     */
    public static final String EDISCOVERY_TEST_BACKUP_CALLBACK_URL = "/ediscovery/test/backupFinished";
    public static final String EDISCOVERY_TEST_RESTORE_NOTIFY_URL = "/ediscovery/test/restoreFinished";
    public static final String EDISCOVERY_TEST_DOWNLOAD_URL = "/ediscovery/test/downloadBackedupAccount";
    public static final String EDISCOVERY_TEST_IAM_JSON_URL = "/ediscovery/test/getIamJson";
    
    /**
     * Content types are bit flags with values 1, 2 and 4, so combinations can be summed.
     */
    public static final Integer BACKUP_CONTENT_TYPE_META = 1;
	public static final Integer BACKUP_CONTENT_TYPE_DATA = 2;
	public static final Integer BACKUP_CONTENT_TYPE_FILES = 4;
	/**
	 * 1 + 2 gives 3. The bits do not overlap, so the sum equals a bitwise OR of meta and data.
	 */
	public static final Integer BACKUP_CONTENT_TYPE_META_DATA = BACKUP_CONTENT_TYPE_META + BACKUP_CONTENT_TYPE_DATA;
	/**
	 * 3 + 4 gives 7, which sets all three bits: meta, data and files.
	 */
	public static final Integer BACKUP_CONTENT_TYPE_META_DATA_FILES = BACKUP_CONTENT_TYPE_META_DATA + BACKUP_CONTENT_TYPE_FILES;
    
    /**
     * Path prefix for link-field test files.
     */
    public static final String LINK_FIELD_TESTING_FILE_PATH_PREFIX = "link-field-testing";
}
