/*
 * Restores a whole account from a backup, either from one zip stream or, for e-discovery agent
 * requests, from separate files fetched by path through an EDiscoveryRequest. Callers get an
 * instance from getInstance, call doRestore and then close. doRestore first reads the account meta
 * XML and any IAM mapping. That step fills the old-to-new user id map, may replace the target
 * scope id, and may create the target space and add-ons. The BackupRestoreBean is then looked up
 * for the target scope and given this object. The meta document drives doRestoreAccount: it checks
 * the meta, then restores the account modules and each app through BackupRestoreManager.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.ZCTransObject;
import com.zoho.creator.signup.implementation.CreatorSignupImpl;
import com.zoho.creator.signup.implementation.OtherServiceSignupImpl;
import com.zoho.creator.signup.interfaces.CreatorSignupBean;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds all state for one account restore, so each instance serves a single restore; close
 * releases its streams and its temporary id directory.
 */
public class AccountRestoreStream implements AutoCloseable {

    private static final Logger LOGGER = Logger.getLogger(AccountRestoreStream.class.getName());
    private ZipInputStream acctZipInputStream;
    private InputStream iamInputStream;
    private Set<AppBackupRestoreEnums.Inclusion> inclusions;
    /**
     * Filled from the "users" object of the IAM JSON, keyed by old user id. The same map is handed
     * to every app restore through the shared params.
     */
    private Map<Long, Long> oldVsNewZuidMap;
    private Long targetScopeId;
    private Document acctMetadocument;
    private Long currentTimeMillis; //keep this as instance variable and pass it for each app
    /**
     * Existing apps in the target, keyed by app id; each pair holds the display name on the left
     * and the link name on the right.
     */
    private Map<Long, Pair<String, String>> allAppIdVsNamePairs;
    private AccountBackupRestoreConstants.Service service;
    /**
     * Add-on key to quantity, read from the meta's add-on elements. A repeated key keeps the last
     * value read.
     */
    private Map<String, Long> addonMap;
    /**
     * Stays V4 unless the zip path reads a backup-method element; the e-discovery path never
     * overwrites it.
     */
    private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4;
    private RestoreAccountOutput restoreAccountOutput;
    private EDiscoveryRequest eDiscoveryRequest;
    /**
     * Always ends in "/", so a prefix "acct" makes the meta path "acct/accountMeta.xml".
     */
    private String acctPathPrefix;
    private AppBackupRestoreEnums.RequestSource requestSource;

    /**
     * requestSource must be non-null because equals is called on it. An e-discovery agent request
     * keeps only the EDiscoveryRequest and opens no account zip stream; any other source wraps the
     * account file stream in a ZipInputStream. The two fields are mutually exclusive, and later
     * methods branch on requestSource to pick one.
     */
    private AccountRestoreStream(RestoreAccountParams bean) throws Exception {
        this.iamInputStream = bean.getIamFileInputStream();
        this.targetScopeId = bean.getTargetScopeId();
        this.inclusions = bean.getInclusions();
        this.oldVsNewZuidMap = new HashMap<>();
        // Captured once, so every app restore and close() see the same value; close() uses it to
        // find the temporary directory to delete.
        this.currentTimeMillis = System.currentTimeMillis();
        this.service = bean.getService();
        this.addonMap = new HashMap<>();
        this.restoreAccountOutput = new RestoreAccountOutput();
        this.requestSource = bean.getRequestSource();
        this.acctPathPrefix = bean.getAcctFilePathPrefix() + "/";
        if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
            this.eDiscoveryRequest = bean.getEDiscoveryRequest();
        } else {
            acctZipInputStream = new ZipInputStream(bean.getAcctFileInputStream());
        }
    }

    public static AccountRestoreStream getInstance(RestoreAccountParams params) throws Exception {
        return new AccountRestoreStream(params);
    }

    /**
     * The bean lookup in doRestore needs a non-null value. processIamFile may still replace
     * whatever is set here with the scope mapped from the IAM JSON.
     */
    public void setTargetScopeId(Long targetScopeId) {
        this.targetScopeId = targetScopeId;
    }

    /**
     * The meta and IAM step must run first: it loads acctMetadocument and may change
     * targetScopeId, and the bean lookup then uses that scope. The bean receives this stream
     * object, so the restore runs against the state filled here.
     */
    public RestoreAccountOutput doRestore() throws Exception {
        processIamFileIfPresent();
        BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction", targetScopeId.toString());
        return brBean.restoreAccountFromStream(this);
    }

    /**
     * Needs the meta document loaded by processIamFileIfPresent. All validations run before any
     * app is restored, so a rejected backup leaves nothing to undo. Each successfully restored app
     * is recorded by new id and link name. If anything throws later, those apps are passed to
     * cleanupApps and the exception is rethrown.
     */
    public RestoreAccountOutput doRestoreAccount() throws Exception {
        List<Pair<Long, String>> appIdVsLinkName = new ArrayList<>();
        Map<Long, Long> oldVsNewAppIds = new HashMap<>();
        String screenName = null, appLinkName = null, appDispName = null;
        try {
            allAppIdVsNamePairs = BackupRestoreUtil.getAllAppIdVsNamePairMap();
            // The checks run in a fixed order: missing lookup pairs, missing non-lookup pairs,
            // cycles, then name clashes. The first failing check ends the restore.
            checkMissingLookupPairs();
            checkMissingNonLookupPairs();
            checkCycles();
            Map<String, String> appLinkNameVsAppDispNameMap = checkExistingAppNames();
            Map<String, Set<String>> appNameVsPrerequisiteFormsMap = getInterAppLookupDepsFormLinkNames();
            Set<String> prereqFormLinkNames = null;
            // One params object is reused for every app. The setters below overwrite the per-app
            // fields each time, while inclusions, the user id map, the timestamp and the backup
            // method stay shared.
            RestoreAppViaAccountParams params = new RestoreAppViaAccountParams();
            params.setInclusions(inclusions);
            params.setZuidMap(oldVsNewZuidMap);
            params.setCurrentTimeMillis(currentTimeMillis);
            params.setBackupMethod(backupMethod);
            params.setRequestSource(requestSource);
            // An IAM mapping is present only for cross-account restores, so app owners are kept
            // and mapped through the user id map instead of being replaced.
            if (iamInputStream != null) {
                params.setRetainAppOwner(true);
            }
            screenName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
            LOGGER.log(Level.SEVERE, "accountrestore Account Restore Started for the screenName: {0}",
                    new Object[]{screenName});
            if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
                InputStream moduleDataIS = null, moduleFilesIS = null;
                String accountModulesDataPath = acctPathPrefix + "accountModules_data" + ".zip";
                // Account modules are restored only when the data zip exists. The files zip is
                // optional and passed as null when absent.
                if (eDiscoveryRequest.isFileExists(accountModulesDataPath)) {
                    moduleDataIS = eDiscoveryRequest.getInputStream(accountModulesDataPath);
                    String accountModulesFilesPath = acctPathPrefix + "accountModules_files" + ".zip";
                    if (eDiscoveryRequest.isFileExists(accountModulesFilesPath)) {
                        moduleFilesIS = eDiscoveryRequest.getInputStream(accountModulesFilesPath);
                    }
                    BackupRestoreManager.restoreAccountModule(moduleDataIS, moduleFilesIS);
                }
                NodeList appsTag = acctMetadocument.getElementsByTagName("apps");
                if (appsTag.getLength() > 0) {
                    Element apps = (Element) appsTag.item(0);
                    NodeList appList = apps.getElementsByTagName("app");
                    // App order comes from the meta's apps list, and each app's three files are
                    // found by link name. For prefix "acct/" and app "sales", the paths are
                    // acct/sales_meta.zds, acct/sales_data.zip and acct/sales_files.zip.
                    for (int i = 0; i < appList.getLength(); i++) {
                        Element app = (Element) appList.item(i);
                        NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
                        appLinkName = appLinkNameTag.item(0).getTextContent();
                        appDispName = appLinkNameVsAppDispNameMap.get(appLinkName);
                        String metaFilePath = acctPathPrefix + appLinkName + "_" + "meta" + ".zds";
                        String dataFilePath = acctPathPrefix + appLinkName + "_" + "data" + ".zip";
                        String filesFilePath = acctPathPrefix + appLinkName + "_" + "files" + ".zip";
                        prereqFormLinkNames = appNameVsPrerequisiteFormsMap.get(appLinkName);
                        params.setNewAppLinkName(appLinkName);
                        params.setNewAppDispName(appDispName);
                        // Apps with no inter-app lookup dependencies are absent from the map, so
                        // an empty set is passed instead of null.
                        params.setInterAppLookupPrereqForms((prereqFormLinkNames == null ? new HashSet<>() : prereqFormLinkNames));
                        params.setMetaInputStream(eDiscoveryRequest.getInputStream(metaFilePath));
                        params.setDataInputStream(eDiscoveryRequest.getInputStream(dataFilePath));
                        params.setFilesInputStream(eDiscoveryRequest.getInputStream(filesFilePath));
                        RestoreAppOutput restoreAppOutput = BackupRestoreManager.restoreApp(params);
                        // Only apps that got a new id are recorded, both for the output mapping
                        // and for cleanup on failure.
                        if (restoreAppOutput.getNewAppId() != null) {
                            appIdVsLinkName.add(new Pair<>(restoreAppOutput.getNewAppId(), appLinkName));
                            oldVsNewAppIds.put(restoreAppOutput.getOldAppId(), restoreAppOutput.getNewAppId());
                        }
                    }
                }
                restoreAccountOutput.setOldVsNewAppIds(oldVsNewAppIds);
            } else {
                // App restores read from this same shared zip stream, positioned at the entry just
                // returned by getNextEntry.
                params.setAccountZipInputStream(acctZipInputStream);

                // processIamFileIfPresent has already consumed the first three entries, so this is
                // the fourth. If it is the account modules zip it is restored first. Every later
                // entry is treated as one app.
                ZipEntry zipEntry = acctZipInputStream.getNextEntry();
                if (Objects.nonNull(zipEntry) && zipEntry.getName().endsWith("accountModules.zip")) {
                    BackupRestoreManager.restoreAccountModule(acctZipInputStream);
                    zipEntry = acctZipInputStream.getNextEntry();
                }
                while (zipEntry != null) {
                    // The application limit of the target scope is checked before each app only
                    // for NON_EDISCOVERY requests. An app that would exceed it stops the restore,
                    // and the apps restored so far are cleaned up.
                    if (requestSource.equals(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY)){
                        BackupRestoreUtil.validateApplicationLimit(targetScopeId);
                    }
                    Pair<Long, Long> oldVsNewAppId = null;
                    // The app link name is taken from the entry name, not from the meta, so entry
                    // names must follow the "dir/linkname.ext" form.
                    appLinkName = getAppNameFromEntryname(zipEntry.getName());
                    appDispName = appLinkNameVsAppDispNameMap.get(appLinkName);
                    prereqFormLinkNames = appNameVsPrerequisiteFormsMap.get(appLinkName);
                    params.setNewAppLinkName(appLinkName);
                    params.setNewAppDispName(appDispName);
                    params.setInterAppLookupPrereqForms(prereqFormLinkNames == null ? new HashSet<>() : prereqFormLinkNames);

                    LOGGER.log(Level.SEVERE, "accountrestore App Restore Started for the appLinkName: {0}",
                            new Object[]{appLinkName});
                    RestoreAppOutput restoreAppOutput = BackupRestoreManager.restoreApp(params);
                    oldVsNewAppId = new Pair<>(restoreAppOutput.getOldAppId(), restoreAppOutput.getNewAppId());
                    LOGGER.log(Level.SEVERE, "accountrestore App Restore Ended for the appLinkName: {0}",
                            new Object[]{appLinkName});
                    if (oldVsNewAppId.getRight() != null) {
                        appIdVsLinkName.add(new Pair<>(oldVsNewAppId.getRight(), appLinkName));
                        oldVsNewAppIds.put(oldVsNewAppId.getLeft(), oldVsNewAppId.getRight());
                    }
                    zipEntry = acctZipInputStream.getNextEntry();
                }

                LOGGER.log(Level.SEVERE, "accountrestore Account Restore Ended for the screenName: {0}",
                        new Object[]{screenName});
                restoreAccountOutput.setOldVsNewAppIds(oldVsNewAppIds);
            }
            return restoreAccountOutput;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "accountrestore fail ::: App Restore Failed for the appLinkName: {0}",
                    new Object[]{appLinkName});
            LOGGER.log(Level.SEVERE, "accountrestore fail ::: Account Restore Failed for the screenName: {0}",
                    new Object[]{screenName});
            LOGGER.log(Level.SEVERE, "Exception Occurred ::: AccountRestoreStream ::: processIamFileIfPresent() ", e);
            // Only apps recorded in appIdVsLinkName are removed. Account modules already restored
            // are not part of this list.
            BackupRestoreUtil.cleanupApps(appIdVsLinkName, AppCreatorUtil.getZohoSpaceId());
            throw e;
        }
    }

    /**
     * Deletes the CATALINA_HOME directory named after the restore's start time, for example
     * "123_OldVsNewIds" when currentTimeMillis is 123.
     */
    @Override
    public void close() throws Exception {
        if (acctZipInputStream != null) {
            acctZipInputStream.close();
        }
        if (iamInputStream != null) {
            iamInputStream.close();
        }
        File baseDirectory = new File(ConfigUtil.getCatalinaHome() + File.separator + currentTimeMillis.toString() + "_" + "OldVsNewIds");
        FileUtils.deleteDirectory(baseDirectory);
    }

    /**
     * Loads acctMetadocument; everything after this depends on it. The e-discovery path reads
     * accountMeta.xml by path, and its IAM mapping is always processed. The zip path reads the
     * meta from the third zip entry, reads the backup method, and processes the IAM JSON only when
     * an IAM stream was given.
     */
    private void processIamFileIfPresent() throws Exception {
        if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
            String acctMetaFileZFSPath = acctPathPrefix + "accountMeta.xml";
            try (InputStream metaFileIS = eDiscoveryRequest.getInputStream(acctMetaFileZFSPath)) {
                String accMetaContent = BackupRestoreUtil.getFileContent(metaFileIS);
                acctMetadocument = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);
            }
            processIamFile(eDiscoveryRequest.getIamMappingJSON());
        } else {
            //skip the two entries that precede the account meta file
            acctZipInputStream.getNextEntry();
            acctZipInputStream.getNextEntry();

            // Reads the content of the current entry, the third one, which must be the account
            // meta XML.
            String accMetaContent = BackupRestoreUtil.getFileContent(acctZipInputStream);
            acctMetadocument = BackupRestoreUtil.getXMLDocumentFromFileContent(accMetaContent);
            getBackupMethodFromAccountMeta();
            if (iamInputStream != null) {
                String jsonString = BackupRestoreUtil.getFileContent(iamInputStream);
                processIamFile(new JSONObject(jsonString));
                iamInputStream.close();
            }
        }
    }

    /**
     * Returns the text between the first "/" and the last ".". "backup/sales.zip" gives "sales",
     * and "sales.zip" with no slash also gives "sales", because indexOf returns -1.
     */
    private String getAppNameFromEntryname(String entryName) {
        return entryName.substring(entryName.indexOf("/") + 1, entryName.lastIndexOf("."));
    }

    /**
     * Maps each prerequisite app's link name to the form link names its lookup dependencies need.
     * Each dependency's first prerequisite-element and its first form are used. Apps without
     * lookup-dependencies get no entry, and repeated forms collapse in the set.
     */
    private Map<String, Set<String>> getInterAppLookupDepsFormLinkNames() {
        Map<String, Set<String>> appNameVsFormLinkNamesMap = new HashMap<String, Set<String>>();
        Set<String> formLinkNamesSet = null;
        String appName = null;
        NodeList dependencyList = null, lookupList = null;
        Element preRequisiteAppElement = null, lookupDepsTag = null, dependencyTag = null, prereqElementTag = null;
        NodeList preReqAppList = acctMetadocument.getElementsByTagName("prerequisite-app");
        for (int i = 0; i < preReqAppList.getLength(); i++) {
            preRequisiteAppElement = (Element) preReqAppList.item(i);
            NodeList appNameTag = preRequisiteAppElement.getElementsByTagName("app-link-name");
            appName = appNameTag.item(0).getTextContent();
            lookupList = preRequisiteAppElement.getElementsByTagName("lookup-dependencies");
            if (lookupList.getLength() > 0) {
                lookupDepsTag = (Element) lookupList.item(0);
                dependencyList = lookupDepsTag.getElementsByTagName("dependency");
                for (int j = 0; j < dependencyList.getLength(); j++) {
                    dependencyTag = (Element) dependencyList.item(j);
                    NodeList prereqElementList = dependencyTag.getElementsByTagName("prerequisite-element");
                    prereqElementTag = (Element) prereqElementList.item(0);
                    NodeList formName = prereqElementTag.getElementsByTagName("form");
                    formLinkNamesSet = appNameVsFormLinkNamesMap.get(appName);
                    if (formLinkNamesSet == null) {
                        formLinkNamesSet = new HashSet<>();
                        appNameVsFormLinkNamesMap.put(appName, formLinkNamesSet);
                    }
                    formLinkNamesSet.add(formName.item(0).getTextContent());
                }
            }
        }
        return appNameVsFormLinkNamesMap;
    }

    /**
     * Every value in the JSON must be a string, because the values are cast before parsing. For
     * example, users {"11":"22"} maps old id 11 to new id 22. An "unittest" flag of true stops
     * after the scope and user mapping, so no space is reserved and no add-ons are applied.
     */
    private void processIamFile(JSONObject jsonObject) throws Exception {
        JSONObject userJsonObj = jsonObject.getJSONObject("users");
        boolean isUnitTest;
        if (jsonObject.has("unittest")) {
            isUnitTest = jsonObject.getBoolean("unittest");
        } else {
            isUnitTest = false;
        }

        String oldscopeId = getOldScopeFromAccountMeta(acctMetadocument);
        if (oldscopeId != null) {
            // A serviceorg mapping for the old scope wins. Otherwise the appaccount object must
            // hold the old scope, or the JSON lookup throws.
            if (jsonObject.has("serviceorg")
                    && jsonObject.getJSONObject("serviceorg").has(oldscopeId)) {
                targetScopeId = Long.parseLong((String) jsonObject.getJSONObject("serviceorg").get(oldscopeId));
            } else {
                targetScopeId = Long.parseLong((String) jsonObject.getJSONObject("appaccount").get(oldscopeId));
            }

            Iterator<String> keys = userJsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                oldVsNewZuidMap.put(Long.parseLong(key), Long.parseLong((String) userJsonObj.get(key)));
            }
            if (isUnitTest) {
                return;
            }
            //reserve spaceid here
            Long oldAdminZuid = getAdminZuidFromAccountMeta(), newAdminZuid = oldVsNewZuidMap.get(oldAdminZuid);
            Boolean isGAppsDomainUser = getGAppsDomainUserFromAccMeta();
            Integer planNo = getPlanNoFromAccountMeta();
            reserveSpaceForNewScopeId(newAdminZuid, targetScopeId, planNo, isGAppsDomainUser);

            //process Addons/addresources if required
            processAddOns(targetScopeId, planNo);
        } else {
            throw new DataProcessException("Found invalid old scope Id while parsing Iam Json file ::: processIamFile() ::: AccountRestoreStream");
        }
    }

    /**
     * Plan changes are made only when the meta lists at least one add-on; the plan number comes
     * from the account meta.
     */
    private void processAddOns(Long targetScopeId, Integer planNo) throws Exception {
        getAddOnFromAccountMeta();
        if (!addonMap.isEmpty()) {
            ZCTransObject planDetails = new ZCTransObject(targetScopeId, planNo);
            planDetails.setAddonMap(addonMap);
            UpdatePlanImpl.getInstance(targetScopeId.toString()).updateProcess(planDetails);
        }
    }

    private void getAddOnFromAccountMeta() {
        NodeList nodeList = acctMetadocument.getElementsByTagName("add-on");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element addOnElement = (Element) nodeList.item(i);
            NodeList addOnKeyTag = addOnElement.getElementsByTagName("key");
            NodeList addOnValueTag = addOnElement.getElementsByTagName("value");
            addonMap.put(addOnKeyTag.item(0).getTextContent(), Long.parseLong(addOnValueTag.item(0).getTextContent()));
        }
    }

    /**
     * Uses only the first scopeId element and the value of its first child node; returns null when
     * the element is absent.
     */
    private String getOldScopeFromAccountMeta(Document doc) {
        String oldscopeId = null;
        NodeList nodeList = doc.getElementsByTagName("scopeId");
        if (nodeList.getLength() > 0) {
            Node node = nodeList.item(0);
            if (node != null) {
                oldscopeId = node.getFirstChild().getNodeValue();
            }
        }
        return oldscopeId;
    }

    /**
     * Does nothing if the admin already owns a space. Otherwise EDISCOVERY first signs up a
     * migration workspace with the given scope, GApps flag and plan, then falls through to the
     * Connect signup. CONNECT does only the Connect signup, and any other service returns without
     * signing up. The organization for scope 500 is named "INTRANET_500", and that name becomes
     * the output screen name.
     */
    private void reserveSpaceForNewScopeId(Long adminZuid, Long scopeId, Integer planNo, Boolean isGUser) throws Exception {
        if (SpaceUtil.getSpaceIdForAdminZuid(adminZuid) == null) {
            switch (AccountBackupRestoreConstants.Service.fromValue(service.getValue())) {
                case EDISCOVERY:
                    try {
                        SignupInfo signupInfo = new SignupInfo(Service.CPA_DC_MIGRATION_WORKSPACE);
                        signupInfo.setGAppsUser(isGUser);
                        signupInfo.setSpaceId(scopeId);
                        signupInfo.setPlanNo(planNo);
                        CreatorSignupBean csbean = new CreatorSignupImpl();
                        csbean.doSignup(signupInfo, adminZuid);
                        break;
                    } catch (Exception e) {
                        throw new Exception("Error while reserving Space for Ediscovery", e);
                    }
                case CONNECT:
                    break;
                default:
                    return;
            }
            // both EDISCOVERY and CONNECT continue with the Connect signup
            try {
                CreatorUser user = CreatorUser.getUserByZuid(adminZuid);
                SignupInfo signupInfo = new SignupInfo(Service.CONNECT);
                signupInfo.setAdminEmail(user.getPrimaryEmail());
                String linkName = "INTRANET_" + scopeId.toString();
                signupInfo.setOrganizationName(linkName);
                OtherServiceSignupBean osbean = new OtherServiceSignupImpl();
                osbean.doSignup(signupInfo, scopeId.toString());
                restoreAccountOutput.setScreenName(signupInfo.getOrganizationName());
            } catch (Exception e) {
                throw new Exception("Error while reserving Space for Connect", e);
            }
        }
    }

    /**
     * The mere presence of the element rejects the backup, whatever it contains.
     */
    private void checkMissingLookupPairs() throws Exception {
        NodeList nodeList = acctMetadocument.getElementsByTagName("missing-lookup-pairs");
        if (nodeList.getLength() > 0) {
            LOGGER.log(Level.SEVERE, "Found Missing Lookup Pairs in Account Meta file ::: AccountRestoreStream :::");
            throw new DataProcessException("Found Missing Lookup Pairs in Account Meta file. Contact Support team");
        }
    }

    /**
     * A pair is fatal only when its right-hand app link name is not already an app in the target.
     * For example, pair crm/hr fails unless the target already has an app with link name "hr".
     */
    private void checkMissingNonLookupPairs() throws Exception {
        NodeList nodeList = acctMetadocument.getElementsByTagName("missing-non-lookup-pairs");
        if (nodeList.getLength() > 0) {
            List<Pair<String, String>> mandatoryNonLookupPairs = new ArrayList<>();
            Element element = (Element) nodeList.item(0);
            NodeList pairNodeList = element.getElementsByTagName("pair");
            for (int i = 0; i < pairNodeList.getLength(); i++) {
                Element pairTag = (Element) pairNodeList.item(i);
                NodeList leftTag = pairTag.getElementsByTagName("left");
                String leftApp = leftTag.item(0).getTextContent();
                NodeList rightTag = pairTag.getElementsByTagName("right");
                String rightApp = rightTag.item(0).getTextContent();
                // Rebuilt from allAppIdVsNamePairs, the target's existing apps, not from the apps
                // in the backup.
                List<String> allAppLinkNames = getAppLinkNamesList();
                if (!allAppLinkNames.contains(rightApp)) {
                    mandatoryNonLookupPairs.add(new Pair<>(leftApp, rightApp));
                }
            }
            if (mandatoryNonLookupPairs.size() > 0) {
                LOGGER.log(Level.SEVERE, "Found the following Missing Non Lookup Pairs in Account Meta file : {0}",
                        new Object[]{mandatoryNonLookupPairs.toString()});
                throw new DataProcessException("Found Missing Non Lookup Pairs in Account Meta file. Contact Support team");
            }
        }
    }

    /**
     * The mere presence of a cycles element rejects the backup.
     */
    private void checkCycles() throws Exception {
        NodeList nodeList = acctMetadocument.getElementsByTagName("cycles");
        if (nodeList.getLength() > 0) {
            LOGGER.log(Level.SEVERE, "Found Cycles in Account Meta file ::: AccountRestoreStream :::");
            throw new DataProcessException("Found Cycles in Account Meta file. Contact Support Team");
        }
    }

    /**
     * Returns link name to display name for every app in the backup. It fails if any existing
     * target app shares a display name, which is checked first, or a link name with a backup app.
     * The comparison is skipped when either side is empty.
     */
    private Map<String, String> checkExistingAppNames() throws Exception {
        NodeList nodeList = acctMetadocument.getElementsByTagName("apps");
        Map<String, String> appLinkNameVsAppDispNameMap = new HashMap<>();
        if (nodeList.getLength() > 0) {
            Element apps = (Element) nodeList.item(0);
            nodeList = apps.getElementsByTagName("app");
            List<String> appsLinkNamesToBeRestored = new ArrayList<>();
            List<String> appsDispNamesToBeRestored = new ArrayList<>();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element app = (Element) nodeList.item(i);
                NodeList appDispNameTag = app.getElementsByTagName("app-disp-name");
                String appDispName = appDispNameTag.item(0).getTextContent();
                appsDispNamesToBeRestored.add(appDispName);
                NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
                String appLinkName = appLinkNameTag.item(0).getTextContent();
                appsLinkNamesToBeRestored.add(appLinkName);
                appLinkNameVsAppDispNameMap.put(appLinkName, appDispName);
            }

            // The pair's left is compared with display names and its right with link names.
            if (!appLinkNameVsAppDispNameMap.isEmpty() && !allAppIdVsNamePairs.isEmpty()) {
                String dispName, linkName;
                List<String> alreadyPresentLinkNames = new ArrayList<>();
                List<String> alreadyPresentDispNames = new ArrayList<>();
                for (Map.Entry<Long, Pair<String, String>> entry : allAppIdVsNamePairs.entrySet()) {
                    Pair<String, String> pair = entry.getValue();
                    dispName = pair.getLeft();
                    linkName = pair.getRight();
                    if (appsDispNamesToBeRestored.contains(dispName)) {
                        alreadyPresentDispNames.add(dispName);
                    }
                    if (appsLinkNamesToBeRestored.contains(linkName)) {
                        alreadyPresentLinkNames.add(linkName);
                    }
                }

                if (alreadyPresentDispNames.size() > 0) {
                    LOGGER.log(Level.SEVERE, "Apps with the Following display Names are already present int target account: {0}",
                            new Object[]{alreadyPresentDispNames.toString()});
                    throw new DataProcessException("Found existing apps with same display names in target account. Contact support Team");
                }
                if (alreadyPresentLinkNames.size() > 0) {
                    LOGGER.log(Level.SEVERE, "Apps with the Following Link Names are already present int target account: {0}",
                            new Object[]{alreadyPresentLinkNames.toString()});
                    throw new DataProcessException("Found existing apps with same link names in target account. Contact support Team");
                }
            }
        }
        return appLinkNameVsAppDispNameMap;
    }

    /**
     * Stays V4 when the element is missing. A value that cannot be parsed or mapped is rethrown,
     * and on-premise setups first log the version mismatch; the logged value is null if parsing
     * itself failed.
     */
    private void getBackupMethodFromAccountMeta() {
        Integer value = null;
        try {
            NodeList nodeList = acctMetadocument.getElementsByTagName("backup-method");
            if (nodeList.getLength() > 0) {
                Node node = nodeList.item(0);
                if (node != null) {
                    value = Integer.parseInt(node.getFirstChild().getNodeValue());
                    backupMethod = AppBackupRestoreEnums.BackupMethod.fromValue(value);
                }
            }
        } catch (Exception e) {
            if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
                LOGGER.log(Level.SEVERE, "Forward incompatibility Issue - Restore code v{0} is not compatible with the backup version v{1} you are trying to restore.",
                        new Object[]{BackupRestoreUtil.getCurrentBackupMethod().getValue(),
                            value});
            }
            throw e;
        }
    }

    /**
     * Null when the meta has no plan-number, and the null is passed on to signup and the plan
     * update.
     */
    private Integer getPlanNoFromAccountMeta() {
        Integer planNo = null;
        NodeList nodeList = acctMetadocument.getElementsByTagName("plan-number");
        if (nodeList.getLength() > 0) {
            Node node = nodeList.item(0);
            if (node != null) {
                planNo = Integer.parseInt(node.getFirstChild().getNodeValue());
            }
        }
        return planNo;
    }

    /**
     * Null when the meta has no admin-zuid, in which case the user id map lookup also yields null.
     */
    private Long getAdminZuidFromAccountMeta() {
        Long adminZuid = null;
        NodeList nodeList = acctMetadocument.getElementsByTagName("admin-zuid");
        if (nodeList.getLength() > 0) {
            Node node = nodeList.item(0);
            if (node != null) {
                adminZuid = Long.parseLong(node.getFirstChild().getNodeValue());
            }
        }
        return adminZuid;
    }

    /**
     * Any text other than "true" (ignoring case) parses as false; a missing element gives null.
     */
    private Boolean getGAppsDomainUserFromAccMeta() {
        Boolean isGAppsDomainUser = null;
        NodeList nodeList = acctMetadocument.getElementsByTagName("g-apps-domain-user");
        if (nodeList.getLength() > 0) {
            Node node = nodeList.item(0);
            if (node != null) {
                isGAppsDomainUser = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
            }
        }
        return isGAppsDomainUser;
    }

    /**
     * Returns the link names of the target's existing apps, in the map's iteration order.
     */
    private List<String> getAppLinkNamesList() {
        List<String> appLinkNames = new ArrayList<>();
        for (Map.Entry<Long, Pair<String, String>> entry : allAppIdVsNamePairs.entrySet()) {
            appLinkNames.add(entry.getValue().getRight());
        }
        return appLinkNames;
    }
}
