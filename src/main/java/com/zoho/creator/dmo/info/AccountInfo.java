/*
 * Collects account-level details for a backup package and converts them to or from an info XML
 * document. The three constructors fill it differently: from a scope id it reads space type,
 * creator version and admin details from live metadata; from a list of app ids it does that for
 * the current space and adds plan number, g-apps flag and inter-app dependency data; from a
 * Document it parses the same tags back. constructXML writes the fields and processAccountInfo
 * reads them, so the tag names must match between the two. Whether the space is reserved decides
 * where admin details come from and whether apps info or plan-info JSON is written.
 */
package com.zoho.creator.dmo.info;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.ds.graph.Cycle;
import com.zoho.commons.ds.graph.Vertex;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.dmo.info.util.InterAppDependencyWriter;
import com.zoho.creator.dmo.interAppDependency.DependentApp;
import com.zoho.creator.dmo.interAppDependency.InterAppDependencies;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class encapsulates all necessary information required for package
 * generation at the account level.
 *
 */
public class AccountInfo extends Info {

    private Integer spaceType;

    private Workspace.CreatorVersion creatorVersion;

    private String adminEmailId;

    private Long adminZuid;

    private List<Long> includedAppIds;

    private List<String> includedAppLinkNames;

    private Integer planNumber;

    private Boolean isGappsDomainUser;

    private Map<String, String> appLinkNameVsAppDispNames;

    /**
     * Maps an app id to a pair whose left value the XML writers use as display name and whose
     * right value they use as link name; construct() fills it from required and missing app ids,
     * so dependency apps outside includedAppIds resolve too.
     */
    private Map<Long, Pair<String, String>> appIdVsNamePairMap;

    private Map<Long, DependentApp> appIdVsDependentAppMap;

    private List<Cycle<Long>> cycles;

    /**
     * Order produced by the dependency check; writeOrderOfAppsInXML writes only the ids that are
     * also in includedAppIds.
     */
    private List<Long> orderOfApps;

    private List<Pair<Long, Long>> missingLookupPairs;

    private List<Pair<Long, Long>> missingNonLookupPairs;

    private Boolean isSpaceReserved;

    /**
     * Plan details per zuid. They are set only for a space that is not reserved, or when a
     * plan-info tag is parsed, and getPublicDBPlanDetails needs them set.
     */
    private JSONObject zuidVsPlanJson;

    /**
     * Loads the space type, creator version and admin details of the given
     * scope. For a space that is not reserved, the plan details per zuid are
     * loaded as well.
     *
     * @param scopeId the scope id of the account
     * @throws Exception if any error occurs while retrieving space or user
     * information
     */
    public AccountInfo(Long scopeId) throws Exception {
        // The zid is first mapped to a creator user id, whose details supply the space entity and
        // the workspace-created flag.
        ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId));
        spaceType = zidDetails.getSpaceidsEntity().getType();
        this.creatorVersion = resolveCreatorVersion(zidDetails.getSpaceidsEntity().getVersion(), scopeId);
        isSpaceReserved = zidDetails.getIsWorkspaceCreated();
        // A reserved space takes its admin from the account's super admin. Otherwise the admin is
        // found by space id, the email comes from that user's record, and the zuid-to-plan JSON is
        // kept for the plan-info tag.
        if (isSpaceReserved) {
            adminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
            adminEmailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
        } else {
            zuidVsPlanJson = new JSONObject(zidDetails.getZuidVsPlan());
            adminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeId);
            adminEmailId = CreatorIAMUtil.getUserByZuid(adminZuid).getPrimaryEmail();
        }
    }

    /**
     * Constructor used during account export. Retrieves necessary account
     * details like plan number, user-related information, and prepares data
     * from the global dependency mapping.
     *
     * @param includedAppIds the list of application IDs included in the package
     * @throws Exception if any error occurs while retrieving plan or user
     * information
     */
    public AccountInfo(List<Long> includedAppIds) throws Exception {
        // Delegates to the scope-id constructor with the current space id, so the space, version
        // and admin fields are filled before the export-only fields.
        this(AppCreatorUtil.getZohoSpaceId());
        this.includedAppIds = includedAppIds;
        // A current plan number of 0 is stored as the FREE plan's number; any other value, say 3,
        // is stored as 3. construct() runs last because it reads the includedAppIds set above.
        planNumber = ZCPlanMeta.getInstance().getCurrentPlanNo().intValue() == 0 ? CreatorPlan.FREE.getPlanNo() : ZCPlanMeta.getInstance().getCurrentPlanNo().intValue();
        isGappsDomainUser = GAppsIntegrationUtil.isGAppsDomainUser(AppCreatorUtil.getZohoSpaceId().toString());
        construct();
    }

    /**
     * Constructor used during account import. Initializes an AccountInfo object
     * from the extracted and parsed "ACCOUNT_INFO.xml" file. Basic information
     * is parsed from the given XML document.
     *
     * @param document the XML document representing "ACCOUNT_INFO.xml"
     * @throws Exception if an error occurs during parsing
     */
    public AccountInfo(Document document) throws Exception {
        // The list is created before parsing because processAccountInfo appends the parsed app
        // link names to it; the other constructors leave it null.
        includedAppLinkNames = new ArrayList<>();
        setBasicInfo(new BasicInfo(document));
        processAccountInfo(document);
    }

    public Integer getSpaceType() {
        return spaceType;
    }

    public Workspace.CreatorVersion getCreatorVersion() {
        return creatorVersion;
    }

    public void setSpaceType(Integer spaceType) {
        this.spaceType = spaceType;
    }

    public String getAdminEmailId() {
        return adminEmailId;
    }

    public Long getAdminZuid() {
        return adminZuid;
    }
    
    public Integer getPlanNumber() {
        return planNumber;
    }

    /**
     * Unboxes the field, so it needs a value from the export constructor or from a parsed
     * g-apps-domain-user tag.
     */
    public boolean isGappsDomainUser() {
        return isGappsDomainUser;
    }

    public List<String> getIncludedAppLinkNames() {
        return includedAppLinkNames;
    }

    public Map<String, String> getAppLinkNameVsAppDispNames() {
        return appLinkNameVsAppDispNames;
    }

    public Boolean isSpaceReserved() {
        return isSpaceReserved;
    }

    public String getPublicDBPlanDetails() {
        return zuidVsPlanJson.toString();
    }

    @Override
    public Document constructXML() throws Exception {
        // space-info holds space type, version, admin and reserved flag, while plan-number and
        // g-apps-domain-user sit directly under the info root; these are the tag names
        // processAccountInfo searches for.
        Document infoDoc = getBasicInfo().constructInfoDocument();
        Element root = (Element) infoDoc.getElementsByTagName("info").item(0);
        Element spaceInfoTag = infoDoc.createElement("space-info");
        root.appendChild(spaceInfoTag);

        addElement(infoDoc, spaceInfoTag, "space-type", this.spaceType);
        // Written through getIntValue outside addElement, so creatorVersion must be set;
        // processAccountInfo maps the number back with fromIntValue.
        addElement(infoDoc, spaceInfoTag, "creator-version", creatorVersion.getIntValue());
        addElement(infoDoc, spaceInfoTag, "admin-email-Id", adminEmailId);
        addElement(infoDoc, spaceInfoTag, "admin-zuid", adminZuid);
        addElement(infoDoc, spaceInfoTag, "space-reserved", isSpaceReserved);
        addElement(infoDoc, root, "plan-number", planNumber);
        addElement(infoDoc, root, "g-apps-domain-user", isGappsDomainUser);

        // For a reserved space this branch reads dependency fields that only construct() fills, so
        // it needs an instance built from the app-id list, and each section is added only when it
        // has entries. Otherwise the plan JSON is written as a CDATA section.
        if (isSpaceReserved()) {
            Element accountAppsInfoTag = infoDoc.createElement("account-apps-info");
            root.appendChild(accountAppsInfoTag);

            if (!appIdVsDependentAppMap.isEmpty()) {
                accountAppsInfoTag.appendChild(InterAppDependencyWriter.writeAllDependentApplicationsInXML(infoDoc, appIdVsDependentAppMap, appIdVsNamePairMap));
            }

            if (!cycles.isEmpty()) {
                accountAppsInfoTag.appendChild(writeCyclesInXML(infoDoc));
            }

            if (Objects.nonNull(orderOfApps) && !orderOfApps.isEmpty()) {
                accountAppsInfoTag.appendChild(writeOrderOfAppsInXML(infoDoc));
            }

            if (!missingLookupPairs.isEmpty()) {
                accountAppsInfoTag.appendChild(InterAppDependencyWriter.writeMissingLookupPairsInXML(infoDoc, missingLookupPairs, appIdVsNamePairMap));
            }

            if (!missingNonLookupPairs.isEmpty()) {
                accountAppsInfoTag.appendChild(InterAppDependencyWriter.writeMissingNonLookupPairs(infoDoc, missingNonLookupPairs, appIdVsNamePairMap));
            }
        } else {
            Element planInfo = infoDoc.createElement("plan-info");
            planInfo.appendChild(infoDoc.createCDATASection(zuidVsPlanJson.toString()));
            root.appendChild(planInfo);
        }

        return infoDoc;
    }

    /**
     * A null value produces no tag at all, so a field left unset on export is absent from the XML
     * and stays unset when the document is parsed back.
     */
    private void addElement(Document infoDoc, Element parentElement, String tagName, Object value) {
        if (value != null) {
            Element element = infoDoc.createElement(tagName);
            element.appendChild(infoDoc.createTextNode(value.toString()));
            parentElement.appendChild(element);
        }
    }

    private void construct() throws Exception {
        // fillDependencies runs before checkCyclesAndFillOrderOfApps, and the fields below are
        // copied only after both have run.
        InterAppDependencies interAppDependencies = new InterAppDependencies(includedAppIds, BackupRestoreUtil.getAccountPopulationType());
        interAppDependencies.fillDependencies();
        interAppDependencies.checkCyclesAndFillOrderOfApps();

        appIdVsDependentAppMap = interAppDependencies.getAppIdVsDependentAppMap();
        cycles = interAppDependencies.getCycles();
        orderOfApps = interAppDependencies.getOrderOfAppIds();
        missingLookupPairs = interAppDependencies.getMissingLookupPairs();
        missingNonLookupPairs = interAppDependencies.getMissingNonLookupPairs();

        // Names are fetched for the required and missing app ids, not just the included ones, so
        // the writers can resolve ids beyond includedAppIds.
        appIdVsNamePairMap = BackupRestoreUtil.getAppIdVsNamePairMap(interAppDependencies.getRequiredAndMissingAppIds());

    }

    private Node writeCyclesInXML(Document doc) {
        Element allCyclesTag = doc.createElement("cycles");
        // Each cycle becomes one cycle tag that lists the link name of every vertex, in the order
        // getVerticesInCycle returns them.
        for (Cycle<Long> cycle : cycles) {
            Element cycleTag = doc.createElement("cycle");
            for (Vertex<Long> app : cycle.getVerticesInCycle()) {
                Element appNameTag = doc.createElement("app-link-name");
                appNameTag.appendChild(doc.createTextNode(appIdVsNamePairMap.get(app.getData()).getRight()));
                cycleTag.appendChild(appNameTag);
            }
            allCyclesTag.appendChild(cycleTag);
        }
        return allCyclesTag;
    }

    private Node writeOrderOfAppsInXML(Document doc) {
        Element orderOfAppsTag = doc.createElement("apps");
        String appLinkName;
        String appDispName;
        Pair<String, String> appDispNameVsAppLinkName;
        for (Long appId : orderOfApps) {
            // Only ids in includedAppIds are written, in orderOfApps order: with orderOfApps [7,
            // 3, 9] and included ids [9, 7], tags come out for 7 and then 9.
            if (includedAppIds.contains(appId)) {
                appDispNameVsAppLinkName = appIdVsNamePairMap.get(appId);
                appLinkName = appDispNameVsAppLinkName.getRight();
                appDispName = appDispNameVsAppLinkName.getLeft();

                Element appTag = doc.createElement("app");

                Element appLinkNameTag = doc.createElement("app-link-name");
                appLinkNameTag.appendChild(doc.createTextNode(appLinkName));
                appTag.appendChild(appLinkNameTag);

                Element appDispNameTag = doc.createElement("app-disp-name");
                appDispNameTag.appendChild(doc.createTextNode(appDispName));
                appTag.appendChild(appDispNameTag);
             
                orderOfAppsTag.appendChild(appTag);
            }
        }
        return orderOfAppsTag;
    }

    /**
     * Parses the "ACCOUNT_INFO.xml" file and extracts relevant information about
     * the account, including plan details, user information, and related
     * metadata.
     */
    public void processAccountInfo(Document acctInfoDocument) {
        // Each tag is looked up anywhere in the document and only its first match is used; an
        // absent tag leaves its field as it was. Values come from the first child text node, so
        // each tag that is present needs text content.
        NodeList nodeList = acctInfoDocument.getElementsByTagName("space-type");
        Node node;
        if (nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if (node != null) {
                this.spaceType = Integer.parseInt(node.getFirstChild().getNodeValue());
            }
        }

        nodeList = acctInfoDocument.getElementsByTagName("creator-version");
        if (nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if (node != null) {
                this.creatorVersion = Workspace.CreatorVersion.fromIntValue(Integer.parseInt(node.getFirstChild().getNodeValue()));
            }
        }

        nodeList = acctInfoDocument.getElementsByTagName("admin-email-Id");
        if (nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if (node != null) {
                this.adminEmailId = node.getFirstChild().getNodeValue();
            }
        }

        nodeList = acctInfoDocument.getElementsByTagName("admin-zuid");
        if (nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if (node != null) {
                this.adminZuid = Long.parseLong(node.getFirstChild().getNodeValue());
            }
        }

        nodeList = acctInfoDocument.getElementsByTagName("space-reserved");
        if (nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if (node != null) {
                isSpaceReserved = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
            }
        }

        nodeList = acctInfoDocument.getElementsByTagName("plan-info");
        if (nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if (node != null) {
                // plan-info holds the CDATA JSON written by constructXML; getTextContent returns
                // its full text.
                zuidVsPlanJson = new JSONObject(node.getTextContent());
            }
        }

        nodeList = acctInfoDocument.getElementsByTagName("plan-number");
        if (nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if (node != null) {
                planNumber = Integer.parseInt(node.getFirstChild().getNodeValue());
            }
        }

        nodeList = acctInfoDocument.getElementsByTagName("g-apps-domain-user");
        if (nodeList.getLength() > 0) {
            node = nodeList.item(0);
            if (node != null) {
                isGappsDomainUser = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
            }
        }

        // BackupRestoreUtil reads the app link and display names from the rest of the document,
        // and the link names are appended to includedAppLinkNames after any entries already there.
        appLinkNameVsAppDispNames = BackupRestoreUtil.getAppLinkNameVsDisplayNames(acctInfoDocument);
        includedAppLinkNames.addAll(appLinkNameVsAppDispNames.keySet());
    }

    private Workspace.CreatorVersion resolveCreatorVersion(int version, long scopeId) throws Exception {
        // A stored version of 0 is resolved from the account: CREATOR_6 when isC6Account is true
        // for the scope, otherwise CREATOR_5. Any other number maps through fromIntValue.
        if (version == 0) {
            return SpaceUtil.isC6Account(scopeId)
                    ? Workspace.CreatorVersion.CREATOR_6
                    : Workspace.CreatorVersion.CREATOR_5;
        }

        return Workspace.CreatorVersion.fromIntValue(version);
    }

}
