/*
 * Holds an application's metadata for backup and restore, and writes it as the "app-meta-info"
 * part of an info XML document. One constructor reads a live ZCApplication, fetches its blueprint
 * version, then calls construct() to fill inter-app dependency data. The other rebuilds the object
 * from a previously written info document and leaves the dependency collections empty.
 * constructXML emits every field plus a backup key, which getBackupKey derives by hashing
 * toString(). So the key depends only on the basic info, link name, id, creation time, status and
 * type.
 */
package com.zoho.creator.dmo.info;

import com.adventnet.appcreator.util.DataModelConstants;
import com.google.common.hash.Hashing;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.dmo.info.util.InterAppDependencyWriter;
import com.zoho.creator.dmo.interAppDependency.DependentApp;
import com.zoho.creator.dmo.interAppDependency.InterAppDependencies;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.metaobject.ZCApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppInfo extends Info {
	private String appDisplayName;
	private String appLinkName;
	private Long appId;
	private TimeZone appTimeZone;
	/**
	 * Default used when a parsed document has no status tag; the live constructor always
	 * overwrites it.
	 */
	private Integer appStatus = DataModelConstants.WebApplicationStatus.ENABLE.getIntValue();
	/**
	 * Default kept when a parsed document has neither "app-type" nor "application-type".
	 */
	private Integer appType = 1;
	private Long appCreationTime;
	private boolean isC5PermissionModel;
	private Set<ContentType> appBackupContentTypesSet;
	/**
	 * Empty when the caller passed null; then getBackupVersion reports 0 and constructXML writes
	 * no numeric version.
	 */
	private Optional<Integer> backupVersion = Optional.empty();
	/**
	 * When set, constructXML writes this text as "backup-version" instead of the numeric
	 * backupVersion.
	 */
	private String backupVersionString;
	/**
	 * Maps an app id to a pair of names; the dependency writers in constructXML use it to label
	 * both dependent and missing apps.
	 */
	private Map<Long, Pair<String, String>> appIdVsNamePairMap = new HashMap<>();
	private Map<Long, DependentApp> appIdVsDependentAppMap = new HashMap<>();
	/**
	 * Id pairs reported missing by InterAppDependencies for lookups, written only when non-empty.
	 */
	private List<Pair<Long, Long>> missingLookupPairs = new ArrayList<>();
	private List<Pair<Long, Long>> missingNonLookupPairs = new ArrayList<>();
	private String appBlueprintVersion;

	/**
	 * construct() must run last because it queries dependencies by this.appId. The collection
	 * fields are reset here, but construct() then replaces them with the results from
	 * InterAppDependencies.
	 */
	public AppInfo(ZCApplication zcApplication, Integer backupVersion, Set<ContentType> appBackupContentTypesSet) throws Exception {
		this.appDisplayName = zcApplication.getApplicationName();
		this.appLinkName = zcApplication.getApplicationLinkName();
		this.appId = zcApplication.getApplicationId();
		// A locked application is recorded as enabled, so a restore never carries the lock; any
		// other status is copied unchanged.
		this.appStatus = zcApplication.getStatus().equals(DataModelConstants.WebApplicationStatus.LOCKED.getIntValue())
				? DataModelConstants.WebApplicationStatus.ENABLE.getIntValue() : zcApplication.getStatus();
		this.appType = zcApplication.getAppType();
		// Stored as epoch milliseconds from Date.getTime, which is the form written to XML and
		// used in the backup key.
		this.appCreationTime = zcApplication.getCreationDate().getTime();
		this.appTimeZone = TimeZone.getTimeZone(zcApplication.getTimeZone());
		this.appBackupContentTypesSet = appBackupContentTypesSet;
		// A null version becomes Optional.empty rather than a null field.
		this.backupVersion = Optional.ofNullable(backupVersion);
		this.isC5PermissionModel = zcApplication.isPermissionModelApp(); 
		this.appIdVsNamePairMap = new HashMap<>();
		this.appIdVsDependentAppMap = new HashMap<>();
		this.missingLookupPairs = new ArrayList<>();
		this.missingNonLookupPairs = new ArrayList<>();
		this.appBlueprintVersion = BlueprintUtil.getBlueprintVersion(this.appId);
		construct();
	}

	public String getAppDisplayName() {
		return appDisplayName;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public Long getAppId() {
		return appId;
	}

	public Integer getAppStatus() {
		return appStatus;
	}

	public Integer getAppType() {
		return appType;
	}

	public String getAppBlueprintVersion() {
		return appBlueprintVersion;
	}

	public boolean isC5PermissionModel() {
		return isC5PermissionModel;
	}

	public Set<ContentType> getAppBackupContentTypes() {
		return appBackupContentTypesSet;
	}

	public Integer getBackupVersion() {
		// Returns 0 when no version was supplied, so callers never see null.
		return backupVersion.orElse(0);
	}

	public String getBackupVersionString() {
		return backupVersionString;
	}

	/**
	 * Call before constructXML to make this text replace the numeric version in the written
	 * document.
	 */
	public void setBackupVersionString(String backupVersionString) {
		this.backupVersionString = backupVersionString;
	}

	public TimeZone getAppTimeZone() {
		return appTimeZone;
	}

	public Long getAppCreationTime() {
		return appCreationTime;
	}

	/**
	 * Restore path: the basic info is read first, then the app tags. Fields whose tags are absent
	 * keep their declared defaults. The time zone is not read here, and the dependency collections
	 * stay empty, so constructXML omits their sections.
	 */
	public AppInfo(Document infoDocument) throws Exception {
		setBasicInfo(new BasicInfo(infoDocument));
		processAppInfo(infoDocument);
	}

	/**
	 * Each step reads the first matching element anywhere in the document and takes its first
	 * child's text. A present but empty element has no first child and throws
	 * NullPointerException. Where two tag names are tried, the one constructXML writes is the
	 * fallback.
	 */
	private void processAppInfo(Document infoDocument) {
		Node innerNode;

		// 1. Retrieve Application ID
		NodeList applicationIDList = infoDocument.getElementsByTagName("application-id");
		if (applicationIDList.getLength() > 0) {
			innerNode = applicationIDList.item(0);
			if (innerNode != null) {
				// A non-numeric id makes Long.valueOf throw NumberFormatException, which aborts
				// the restore constructor.
				this.appId = Long.valueOf(innerNode.getFirstChild().getNodeValue());
			}
		}

		// 2. Retrieve Application Name
		NodeList applicationNameList = infoDocument.getElementsByTagName("application-name");
		if (applicationNameList.getLength() > 0) {
			innerNode = applicationNameList.item(0);
			if (innerNode != null) {
				this.appDisplayName = innerNode.getFirstChild().getNodeValue();
			}
		}

		// 3. Retrieve Application Link Name
		NodeList applicationLinkNameList = infoDocument.getElementsByTagName("application-link-name");
		if (applicationLinkNameList.getLength() > 0) {
			innerNode = applicationLinkNameList.item(0);
			if (innerNode != null) {
				this.appLinkName = innerNode.getFirstChild().getNodeValue();
			}
		}

		// 4. Retrieve Application Status (Check both "app-status" and
		// "application-status")
		NodeList applicationStatusList = infoDocument.getElementsByTagName("app-status");
		if (applicationStatusList.getLength() == 0) {
			applicationStatusList = infoDocument.getElementsByTagName("application-status");
		}
		if (applicationStatusList.getLength() > 0) {
			innerNode = applicationStatusList.item(0);
			if (innerNode != null) {
				this.appStatus = Integer.parseInt(innerNode.getFirstChild().getNodeValue());
			}
		}

		// 5. Retrieve Application Type (Check both "app-type" and "application-type")
		NodeList applicationTypeList = infoDocument.getElementsByTagName("app-type");
		if (applicationTypeList.getLength() == 0) {
			applicationTypeList = infoDocument.getElementsByTagName("application-type");
		}
		if (applicationTypeList.getLength() > 0) {
			innerNode = applicationTypeList.item(0);
			if (innerNode != null) {
				this.appType = Integer.valueOf(innerNode.getFirstChild().getNodeValue());
			}
		}

		// 6. Retrieve Backup Content Types (Check both "content-types" and
		// "backup-content-types")
		NodeList appBackupContentTypesList = infoDocument.getElementsByTagName("content-types");
		if (appBackupContentTypesList.getLength() == 0) {
			appBackupContentTypesList = infoDocument.getElementsByTagName("backup-content-types");
		}
		if (appBackupContentTypesList.getLength() > 0) {
			innerNode = appBackupContentTypesList.item(0);
			if (innerNode != null) {
				// The content types are stored as one integer and expanded into a set;
				// constructXML writes the reverse with getContentTypesInt.
				this.appBackupContentTypesSet = ContentType
						.getContentTypesSet(Integer.valueOf(innerNode.getFirstChild().getNodeValue()));
			}
		}

		// 7. Retrieve Permission Model (Check both "creator-version" and
		// "permission-model")
		NodeList permissionModelList = infoDocument.getElementsByTagName("creator-version");
		if (permissionModelList.getLength() == 0) {
			permissionModelList = infoDocument.getElementsByTagName("permission-model");
		}
		if (permissionModelList.getLength() > 0) {
			innerNode = permissionModelList.item(0);
			if (innerNode != null) {
				// Only the exact text "C5" sets the flag. "C4", any other value or a missing tag
				// leaves it false, matching the C5/C4 values written by constructXML.
				this.isC5PermissionModel = (innerNode.getFirstChild().getNodeValue().equals("C5"));
			}
		}

		// 8. Retrieve Application Blueprint Version
		NodeList blueprintVersionList = infoDocument.getElementsByTagName("application-blueprint-version");
		if (blueprintVersionList.getLength() > 0) {
			innerNode = blueprintVersionList.item(0);
			if (innerNode != null) {
				this.appBlueprintVersion = innerNode.getFirstChild().getNodeValue();
			}
		}

		// 9. Retrieve Application Creation Time (Check both "app-creation-time" and
		// "application-creation-time")
		NodeList appCreationTimeList = infoDocument.getElementsByTagName("app-creation-time");
		if (appCreationTimeList.getLength() == 0) {
			appCreationTimeList = infoDocument.getElementsByTagName("application-creation-time");
		}
		if (appCreationTimeList.getLength() > 0) {
			innerNode = appCreationTimeList.item(0);
			if (innerNode != null) {
				this.appCreationTime = Long.valueOf(innerNode.getFirstChild().getNodeValue());
			}
		}

	}

	@Override
	public Document constructXML() throws Exception {
		// Starts from the basic-info document and relies on it containing an "info" element to
		// attach "app-meta-info" under.
		Document info_doc = getBasicInfo().constructInfoDocument();
		Element infoTag = (Element) info_doc.getElementsByTagName("info").item(0);
		Element appMetaInfoTag = info_doc.createElement("app-meta-info");
		infoTag.appendChild(appMetaInfoTag);

		Element elementCreatorVersion = info_doc.createElement("permission-model");
		elementCreatorVersion.appendChild(info_doc.createTextNode(isC5PermissionModel ? "C5" : "C4"));
		appMetaInfoTag.appendChild(elementCreatorVersion);

		Element elementAppDisplayName = info_doc.createElement("application-name");
		elementAppDisplayName.appendChild(info_doc.createTextNode(appDisplayName));
		appMetaInfoTag.appendChild(elementAppDisplayName);

		Element elementAppLinkName = info_doc.createElement("application-link-name");
		elementAppLinkName.appendChild(info_doc.createTextNode(appLinkName));
		appMetaInfoTag.appendChild(elementAppLinkName);

		Element elementAppId = info_doc.createElement("application-id");
		elementAppId.appendChild(info_doc.createTextNode(appId.toString()));
		appMetaInfoTag.appendChild(elementAppId);

		Element elementAppCreationTime = info_doc.createElement("application-creation-time");
		elementAppCreationTime.appendChild(info_doc.createTextNode(appCreationTime.toString()));
		appMetaInfoTag.appendChild(elementAppCreationTime);

		Element elementAppTimeZone = info_doc.createElement("application-time-zone");
		// The time zone is written through BackupRestoreUtil.getFormattedTimeZone rather than as a
		// raw ID.
		elementAppTimeZone.appendChild(info_doc.createTextNode(BackupRestoreUtil.getFormattedTimeZone(appTimeZone)));
		appMetaInfoTag.appendChild(elementAppTimeZone);

		Element elementAppStatus = info_doc.createElement("application-status");
		elementAppStatus.appendChild(info_doc.createTextNode(appStatus.toString()));
		appMetaInfoTag.appendChild(elementAppStatus);

		Element elementAppType = info_doc.createElement("application-type");
		elementAppType.appendChild(info_doc.createTextNode(appType.toString()));
		appMetaInfoTag.appendChild(elementAppType);

		Element elementBloueprintVersion = info_doc.createElement("application-blueprint-version");
		elementBloueprintVersion.appendChild(info_doc.createTextNode(appBlueprintVersion));
		appMetaInfoTag.appendChild(elementBloueprintVersion);

		Element elementAppBackupContentType = info_doc.createElement("backup-content-types");
		elementAppBackupContentType.appendChild(
				info_doc.createTextNode(ContentType.getContentTypesInt(this.appBackupContentTypesSet).toString()));
		appMetaInfoTag.appendChild(elementAppBackupContentType);

		Element elementBackupKey = info_doc.createElement("backup-key");
		// The key is recomputed at write time, so it reflects the current basic info, link name,
		// id, creation time, status and type.
		elementBackupKey.appendChild(info_doc.createTextNode(getBackupKey()));
		appMetaInfoTag.appendChild(elementBackupKey);

		// The string form wins. The numeric Optional is written only when no string was set, and
		// the element is skipped when neither exists.
		if (backupVersionString != null) {
			Element elementBackupVersion = info_doc.createElement("backup-version");
			elementBackupVersion.appendChild(info_doc.createTextNode(backupVersionString));
			appMetaInfoTag.appendChild(elementBackupVersion);
		} else if (backupVersion.isPresent()) {
			Element elementBackupVersion = info_doc.createElement("backup-version");
			elementBackupVersion.appendChild(info_doc.createTextNode(backupVersion.get().toString()));
			appMetaInfoTag.appendChild(elementBackupVersion);
		}		
		
		// Each dependency section is added only when it has entries. An object built from a
		// document always skips all three, because those collections stay empty.
		if (!appIdVsDependentAppMap.isEmpty()) {
			appMetaInfoTag.appendChild(InterAppDependencyWriter.writeAllDependentApplicationsInXML(info_doc, appIdVsDependentAppMap, appIdVsNamePairMap));
		}
		
		if (!missingLookupPairs.isEmpty()) {
			appMetaInfoTag.appendChild(InterAppDependencyWriter.writeMissingLookupPairsInXML(info_doc, missingLookupPairs, appIdVsNamePairMap));

		}
		
		if (!missingNonLookupPairs.isEmpty()) {
			appMetaInfoTag.appendChild(InterAppDependencyWriter.writeMissingNonLookupPairs(info_doc, missingNonLookupPairs, appIdVsNamePairMap));
		}

		return info_doc;
	}
	
	
	/**
	 * Queries dependencies for this app and the account population type. fillDependencies must run
	 * before the getters are read. The name map is then built for both required and missing app
	 * ids, so every id the writers output can be labelled.
	 */
	private void construct() throws Exception {
		InterAppDependencies interAppDependencies = new InterAppDependencies (this.appId, BackupRestoreUtil.getAccountPopulationType());
		interAppDependencies.fillDependencies();
		this.appIdVsDependentAppMap = interAppDependencies.getAppIdVsDependentAppMap();
		this.missingLookupPairs = interAppDependencies.getMissingLookupPairs();
		this.missingNonLookupPairs = interAppDependencies.getMissingNonLookupPairs();
		this.appIdVsNamePairMap = BackupRestoreUtil.getAppIdVsNamePairMap(interAppDependencies.getRequiredAndMissingAppIds());		
		
	}

	/**
	 * Joins fields with "-". For example, basic info "B", link "myapp", id 100, creation 5000,
	 * status 1 and type 1 give "B-myapp-100-5000-1-1". The display name and time zone are left
	 * out, so changing them does not change the backup key. A null id, creation time, status or
	 * type throws NullPointerException.
	 */
	@Override
	public String toString() {
		// @formatter:off
		return new StringJoiner("-")
				.add(getBasicInfo().toString())
				.add(appLinkName)
				.add(appId.toString())
				.add(appCreationTime.toString())
				.add(appStatus.toString())
				.add(appType.toString())
				.toString();
		// @formatter:on
	}

	/**
	 * Hashes the UTF-8 bytes of toString() with 128-bit murmur3 and renders the hash as
	 * hexadecimal text. Equal toString output always yields the same key.
	 */
	public String getBackupKey() {
		return Hashing.murmur3_128().hashString(toString(), StandardCharsets.UTF_8).toString();
	}

}
