/*
 * Captures one application's metadata for a backup info XML, either taken from a live
 * ZCApplication together with its inter-app dependencies, or parsed back from an existing info
 * document. constructXML appends these values under an app-meta-info element of the base info
 * document built by BasicInfo, and processAppInfo reads them back, accepting two tag names for
 * several fields. toString joins the identity fields, and getBackupKey hashes that string, so the
 * key written into the XML changes whenever basic info, link name, id, creation time, status or
 * type change.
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

public class AppInfo extends Info
{
	private String appDisplayName;
	private String appLinkName;
	private Long appId;
	private TimeZone appTimeZone;
	/**
	 * Default kept by the Document constructor when neither status tag is present.
	 */
	private Integer appStatus = DataModelConstants.WebApplicationStatus.ENABLE.getIntValue();
	/**
	 * Default type kept when the parsed document has neither app-type nor application-type.
	 */
	private Integer appType = 1;
	private Long appCreationTime;
	private boolean isC5PermissionModel;
	private Set<ContentType> appBackupContentTypesSet;
	/**
	 * Empty means no version was given: getBackupVersion then returns 0 and constructXML writes no
	 * backup-version element.
	 */
	private Optional<Integer> backupVersion = Optional.empty();
	
	//Inter app dependencies related
	private Map<Long, Pair<String, String>> appIdVsNamePairMap;
	/**
	 * Filled only through construct(); constructXML writes a dependency section only when this map
	 * is non-empty.
	 */
	private Map<Long, DependentApp> appIdVsDependentAppMap;
	/**
	 * Lookup dependency pairs reported as missing by InterAppDependencies, written by constructXML
	 * when non-empty.
	 */
	private List<Pair<Long, Long>> missingLookupPairs;
	private List<Pair<Long, Long>> missingNonLookupPairs;
	private String appBlueprintVersion;
	
	/**
	 * Builds the instance from a live application. appId must be set before the blueprint version
	 * lookup and construct(), which both query by it.
	 */
	public AppInfo(ZCApplication zcApp, Integer backupVersion, Set<ContentType> appBackupContentTypesSet) throws Exception
	{
		appDisplayName = zcApp.getApplicationName();
		appLinkName = zcApp.getApplicationLinkName();
		appId = zcApp.getApplicationId();
		// A LOCKED application is recorded as ENABLE, so this constructor never stores the LOCKED
		// status; any other status is copied as is.
		appStatus = zcApp.getStatus().equals(DataModelConstants.WebApplicationStatus.LOCKED.getIntValue())?DataModelConstants.WebApplicationStatus.ENABLE.getIntValue():zcApp.getStatus();
		appType = zcApp.getAppType();
		appCreationTime = zcApp.getCreationDate().getTime();
		// TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so an unknown
		// zone is not rejected here.
		appTimeZone = TimeZone.getTimeZone(zcApp.getTimeZone());
		this.appBackupContentTypesSet = appBackupContentTypesSet;
		// A null version becomes Optional.empty, which leaves backup-version out of the XML.
		this.backupVersion = Optional.ofNullable(backupVersion);
		isC5PermissionModel = zcApp.isPermissionModelApp();
		// Empty placeholders; construct() below replaces all four with the dependency results.
		appIdVsNamePairMap = new HashMap<Long, Pair<String,String>>();
		appIdVsDependentAppMap = new HashMap<Long, DependentApp>();
		missingLookupPairs = new ArrayList<Pair<Long,Long>>();
		missingNonLookupPairs = new ArrayList<Pair<Long,Long>>();
		appBlueprintVersion = BlueprintUtil.getBlueprintVersion(appId);
		construct(); 
	}
	
	/**
	 * Rebuilds from a saved info document: basic info first, then the app fields. Fields whose
	 * tags are absent keep their defaults or stay null; the time zone is not read back, and the
	 * dependency collections are not set here.
	 */
	public AppInfo(Document appInfoDocument) throws Exception
	{
		setBasicInfo(new BasicInfo(appInfoDocument));
		processAppInfo(appInfoDocument);
	}

	public String getAppDisplayName()
	{
		return appDisplayName;
	}

	public String getAppLinkName()
	{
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
		return backupVersion.orElse(0);
	}

	public TimeZone getAppTimeZone() {
		return appTimeZone;
	}
	
	public Long getAppCreationTime() {
		return appCreationTime;
	}

	/**
	 * Each field takes the text of the first child of the first matching element; a missing tag
	 * leaves the field unchanged, and non-numeric text in a numeric tag throws
	 * NumberFormatException.
	 */
	private void processAppInfo(Document appInfoDocument){
		
		NodeList nodeList;
		Node node;
		
		nodeList=appInfoDocument.getElementsByTagName("application-id");
		if (nodeList.getLength()>0){
			if((node=nodeList.item(0))!=null){
				appId = Long.valueOf(node.getFirstChild().getNodeValue());
			 }
		}
		
		nodeList=appInfoDocument.getElementsByTagName("application-name");
		if (nodeList.getLength()>0){
			if((node=nodeList.item(0))!=null){
				appDisplayName = node.getFirstChild().getNodeValue();
			 }
		}
		
		nodeList=appInfoDocument.getElementsByTagName("application-link-name");
		if (nodeList.getLength()>0){
			if((node=nodeList.item(0))!=null){
				appLinkName = node.getFirstChild().getNodeValue();
			 }
		}
		
		// "app-status" is tried first; "application-status", the name constructXML writes, is used
		// only when no app-status element exists. The type, content-type, permission and
		// creation-time blocks below follow the same two-name pattern.
		nodeList=appInfoDocument.getElementsByTagName("app-status");
		if(nodeList.getLength()==0) {
			nodeList=appInfoDocument.getElementsByTagName("application-status");
		}
		if(nodeList.getLength()>0) {
			if((node=nodeList.item(0))!=null) {
				appStatus=Integer.parseInt(node.getFirstChild().getNodeValue());
			}
		}
		
		nodeList=appInfoDocument.getElementsByTagName("app-type");
		if(nodeList.getLength()==0) {
			nodeList=appInfoDocument.getElementsByTagName("application-type");
		}
		if(nodeList.getLength()>0) {
			if((node=nodeList.item(0))!=null) {
				appType=Integer.valueOf(node.getFirstChild().getNodeValue());
			}
		}
		
		nodeList=appInfoDocument.getElementsByTagName("content-types");
		if(nodeList.getLength()==0) {
			nodeList=appInfoDocument.getElementsByTagName("backup-content-types");
		}
		if(nodeList.getLength()>0) {
			if((node=nodeList.item(0))!=null) {
				// Content types are stored as one integer and decoded into a set; constructXML
				// encodes the set back with getContentTypesInt.
				appBackupContentTypesSet = ContentType.getContentTypesSet(Integer.valueOf(node.getFirstChild().getNodeValue()));
			}
		}
		
		nodeList=appInfoDocument.getElementsByTagName("creator-version");
		if(nodeList.getLength()==0) {
			nodeList=appInfoDocument.getElementsByTagName("permission-model");
		}
		if(nodeList.getLength()>0) {
			if((node=nodeList.item(0))!=null) {
				// True only for the exact text "C5"; any other value, such as "C4", gives false.
				isC5PermissionModel = node.getFirstChild().getNodeValue().equals("C5");
			}
		}
		
		nodeList=appInfoDocument.getElementsByTagName("application-blueprint-version");
		if(nodeList.getLength()>0) {
			if((node=nodeList.item(0))!=null) {
				appBlueprintVersion = node.getFirstChild().getNodeValue();
			}
		}
		
		nodeList=appInfoDocument.getElementsByTagName("app-creation-time");
		if(nodeList.getLength() == 0) {
			nodeList=appInfoDocument.getElementsByTagName("application-creation-time");
		}
		if(nodeList.getLength()>0) {
			if((node=nodeList.item(0))!=null) {
				appCreationTime = Long.valueOf(node.getFirstChild().getNodeValue());
			}
		}
	}

	/**
	 * Appends app-meta-info to the first "info" element of the basic info document. Every field
	 * written here except the dependency sections and backup-version must be non-null, since each
	 * is turned into a text node.
	 */
	@Override
	public Document constructXML() throws Exception 
	{
		Document infoDoc = getBasicInfo().constructInfoDocument();
		
		Element root = (Element)infoDoc.getElementsByTagName("info").item(0);

		Element appMetaInfoTag = infoDoc.createElement("app-meta-info");
		root.appendChild(appMetaInfoTag);
		
		Element elementCreatorVersion = infoDoc.createElement("permission-model");
		// The model is written as "C5" or "C4", which processAppInfo turns back into the boolean
		// by comparing with "C5".
		elementCreatorVersion.appendChild(infoDoc.createTextNode(isC5PermissionModel?"C5":"C4"));
		appMetaInfoTag.appendChild(elementCreatorVersion);
		
		Element elementAppDisplayName = infoDoc.createElement("application-name");
		elementAppDisplayName.appendChild(infoDoc.createTextNode(appDisplayName));
		appMetaInfoTag.appendChild(elementAppDisplayName);
		
		Element elementAppLinkName = infoDoc.createElement("application-link-name");
		elementAppLinkName.appendChild(infoDoc.createTextNode(appLinkName));
		appMetaInfoTag.appendChild(elementAppLinkName);
		
		Element elementAppId = infoDoc.createElement("application-id");
		elementAppId.appendChild(infoDoc.createTextNode(appId.toString()));
		appMetaInfoTag.appendChild(elementAppId);
		
		Element elementAppCreationTime = infoDoc.createElement("application-creation-time");
		elementAppCreationTime.appendChild(infoDoc.createTextNode(appCreationTime.toString()));
		appMetaInfoTag.appendChild(elementAppCreationTime);
		
		Element elementAppTimeZone = infoDoc.createElement("application-time-zone");
		// The zone is written in BackupRestoreUtil's formatted form rather than as the raw
		// TimeZone object.
		elementAppTimeZone.appendChild(infoDoc.createTextNode(BackupRestoreUtil.getFormattedTimeZone(appTimeZone)));
		appMetaInfoTag.appendChild(elementAppTimeZone);
		
		Element elementAppStatus = infoDoc.createElement("application-status");
		elementAppStatus.appendChild(infoDoc.createTextNode(appStatus.toString()));
		appMetaInfoTag.appendChild(elementAppStatus);
		
		Element elementAppType = infoDoc.createElement("application-type");
		elementAppType.appendChild(infoDoc.createTextNode(appType.toString()));
		appMetaInfoTag.appendChild(elementAppType);
		
		Element elementBlueprintVersion = infoDoc.createElement("application-blueprint-version");
		elementBlueprintVersion.appendChild(infoDoc.createTextNode(appBlueprintVersion));
		appMetaInfoTag.appendChild(elementBlueprintVersion);
		
		Element elementAppBackupContentType = infoDoc.createElement("backup-content-types");
		elementAppBackupContentType.appendChild(infoDoc.createTextNode(ContentType.getContentTypesInt(appBackupContentTypesSet).toString()));
		appMetaInfoTag.appendChild(elementAppBackupContentType);
		
		Element elementBackupKey = infoDoc.createElement("backup-key");
		// The key is computed at write time from the current field values, so it matches
		// getBackupKey called on the same instance afterwards.
		elementBackupKey.appendChild(infoDoc.createTextNode(getBackupKey()));
		appMetaInfoTag.appendChild(elementBackupKey);
		
		if(backupVersion.isPresent())
		{
			Element elementBackupVersion = infoDoc.createElement("backup-version");
			elementBackupVersion.appendChild(infoDoc.createTextNode(backupVersion.get().toString()));
			appMetaInfoTag.appendChild(elementBackupVersion);
		}
		
		// Each dependency section receives appIdVsNamePairMap so the writer can resolve app ids to
		// names.
		if(appIdVsDependentAppMap.isEmpty() == false) {
			appMetaInfoTag.appendChild(InterAppDependencyWriter.writeAllDependentApplicationsInXML(infoDoc, appIdVsDependentAppMap, appIdVsNamePairMap));
		}
		
		if(missingLookupPairs.isEmpty() == false) {
			appMetaInfoTag.appendChild(InterAppDependencyWriter.writeMissingLookupPairsInXML(infoDoc, missingLookupPairs, appIdVsNamePairMap));
		}
			
		if(missingNonLookupPairs.isEmpty() == false) {
			appMetaInfoTag.appendChild(InterAppDependencyWriter.writeMissingNonLookupPairs(infoDoc, missingNonLookupPairs, appIdVsNamePairMap));
		}
		return infoDoc;
	}
	
	/**
	 * Queries dependencies for this appId with the account population type. fillDependencies must
	 * run before the getters are read, and the name map covers both required and missing app ids.
	 */
	private void construct() throws Exception
    {     
		InterAppDependencies interAppDependencies = new InterAppDependencies(appId, BackupRestoreUtil.getAccountPopulationType());
		interAppDependencies.fillDependencies();
		appIdVsDependentAppMap = interAppDependencies.getAppIdVsDependentAppMap();
		missingLookupPairs = interAppDependencies.getMissingLookupPairs();
		missingNonLookupPairs = interAppDependencies.getMissingNonLookupPairs();
		appIdVsNamePairMap = BackupRestoreUtil.getAppIdVsNamePairMap(interAppDependencies.getRequiredAndMissingAppIds());
   }
	
	
	/**
	 * Joins with "-": the basic info string, then link name, id, creation time, status and type,
	 * e.g. "...-myapp-123-1600000000000-1-1". Display name, time zone and content types are left
	 * out, so they do not affect the backup key.
	 */
	@Override
	public String toString() {
		return new StringJoiner("-").add(getBasicInfo().toString())
		.add(appLinkName).add(appId.toString()).add(appCreationTime.toString())
		.add(appStatus.toString()).add(appType.toString()).toString();
	}
	
	/**
	 * Hashes the UTF-8 bytes of toString with 128-bit murmur3; Guava's HashCode.toString gives 32
	 * lowercase hex characters. Identical identity fields always produce the same key.
	 */
	public String getBackupKey() {
		return Hashing.murmur3_128().hashString(this.toString(), StandardCharsets.UTF_8).toString();
	}
}
