/*
 * Records metadata about one application at backup time and writes it out as a "backup" XML
 * document for one chunk. The constructor copies the application's names, id, status, type, time
 * zone and creation time, and stamps the backup time. It then calls construct() to gather
 * inter-app dependencies and a map from app id to name pair. setBackupMethod must be called before
 * constructAppMetaXML, because that method dereferences the backup method. The other setters are
 * optional and only change what the output contains. The private write helpers build the nested
 * dependency and missing-pair elements, and they turn app ids into link names through
 * appIdVsNamePairMap.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DependentApp;
import com.zoho.creator.dmo.util.FunctionDependency;
import com.zoho.creator.dmo.util.LookupDependency;
import com.zoho.creator.dmo.util.PageComponentDependency;
import com.zoho.creator.dmo.util.PrerequisiteApp;
import com.zoho.creator.metaobject.ZCApplication;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MetaChunkInfo implements ChunkInfo{

	private String appDisplayName;
	private String appLinkName;
	private Long appId;
	private TimeZone appTimeZone;
	private Long scopeId;
	private AppBackupRestoreEnums.DC dc;
	private String creatorVersion;
	private Integer contentTypes;
	private Integer currentContentType;
	private Integer chunkNumber;
	private Integer appStatus;
	private Integer appType;
	/**
	 * When this is empty, the backup-version element is left out of the XML.
	 */
	private Optional<Integer> backupVersion;
	private ZonedDateTime backupDateTime;
	/**
	 * When this is empty, the records-count element is left out.
	 */
	private Optional<Long> recordCount;
	/**
	 * Maps each app id to a name pair. The write helpers use only the right-hand value, which they
	 * write as the app-link-name.
	 */
	private Map<Long, Pair<String,String>> appIdVsNamePairMap;
	private Map<Long, DependentApp> appIdVsDependentAppMap;
	/**
	 * Each pair holds two app ids, left then right, and both are written as link names under
	 * missing-lookup-pairs.
	 */
	private List<Pair<Long,Long>> missingLookupPairs;
	private List<Pair<Long,Long>> missingNonLookupPairs;
	private AppBackupRestoreEnums.BackupMethod backupMethod;
	/**
	 * Holds milliseconds since the epoch, taken from the creation date's getTime().
	 */
	private Long appCreationTime;

	/**
	 * A null backup version or record count is allowed; it becomes an empty Optional. Any
	 * exception thrown by the dependency scan in construct() comes out of this constructor.
	 */
	public MetaChunkInfo(ZCApplication zcApp, boolean isC5App, Integer backupverion, Long recordcount) throws Exception {
		this.backupVersion = Optional.ofNullable(backupverion);
		this.recordCount = Optional.ofNullable(recordcount);
		this.appDisplayName = zcApp.getApplicationName();
		this.appLinkName = zcApp.getApplicationLinkName();
		this.appId = zcApp.getApplicationId();
		this.scopeId = AppCreatorUtil.getZohoSpaceId();
		this.dc  = BackupRestoreUtil.getCurrentDC();
		// a locked application is recorded as enabled
		this.appStatus = zcApp.getStatus().equals(DataModelConstants.WebApplicationStatus.LOCKED.getIntValue()) ? DataModelConstants.WebApplicationStatus.ENABLE.getIntValue() : zcApp.getStatus();
		this.appType = zcApp.getAppType();
		// The flag chooses between the two literal version strings, "C5" and "C4".
		if ( isC5App ) {
			this.creatorVersion = "C5";
		} else {
			this.creatorVersion = "C4";
		}
		this.appCreationTime = zcApp.getCreationDate().getTime();
		// The backup time is taken when the object is built, not when the XML is produced, and it
		// uses the system default zone.
		this.backupDateTime = ZonedDateTime.now();
		// TimeZone.getTimeZone falls back to GMT when it does not recognise the id.
		this.appTimeZone = TimeZone.getTimeZone(zcApp.getTimeZone());
		// construct() below replaces these empty collections with the ones produced by the
		// dependency scan.
		this.appIdVsNamePairMap = new HashMap<Long, Pair<String, String>>();
		this.appIdVsDependentAppMap = new HashMap<Long, DependentApp>();
		this.missingLookupPairs = new ArrayList<Pair<Long,Long>>();
		this.missingNonLookupPairs = new ArrayList<Pair<Long,Long>>();
		// This call must come after appId is assigned, because construct() scans dependencies for
		// that id.
		construct();
	}

	@Override
	public void setChunkNumber(Integer chunkNumber) {
		this.chunkNumber = chunkNumber;
	}

	/**
	 * The value is written to chunk-content-type. If it is unset, String.valueOf writes the text
	 * "null".
	 */
	public void setCurrentContentType(Integer currentContentType) {
		this.currentContentType = currentContentType;
	}

	@Override
	public Document constructAppMetaXML() {
		DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
		Document document = documentBuilder.newDocument();

		// backup Tag in xml
		Element root = document.createElement("backup");
		document.appendChild(root);

		Element elementDc = document.createElement("dc");
		// Writes the enum constant's name, not any other value of the enum.
		elementDc.appendChild(document.createTextNode(dc.name()));
		root.appendChild(elementDc);

		Element elementScopeId = document.createElement("scope-id");
		elementScopeId.appendChild(document.createTextNode(scopeId.toString()));
		root.appendChild(elementScopeId);

		Element elementCreatorVersion = document.createElement("creator-version");
		elementCreatorVersion.appendChild(document.createTextNode(creatorVersion));
		root.appendChild(elementCreatorVersion);

		Element elementAppDisplayName = document.createElement("application-name");
		elementAppDisplayName.appendChild(document.createTextNode(appDisplayName));
		root.appendChild(elementAppDisplayName);

		Element elementAppLinkName = document.createElement("application-link-name");
		elementAppLinkName.appendChild(document.createTextNode(appLinkName));
		root.appendChild(elementAppLinkName);

		Element elementAppId = document.createElement("application-id");
		elementAppId.appendChild(document.createTextNode(appId.toString()));
		root.appendChild(elementAppId);

		Element elementAppCreationTime = document.createElement("application-creation-time");
		elementAppCreationTime.appendChild(document.createTextNode(appCreationTime.toString()));
		root.appendChild(elementAppCreationTime);

		Element elementAppTimeZone = document.createElement("application-time-zone");
		elementAppTimeZone.appendChild(document.createTextNode(BackupRestoreUtil.getFormattedTimeZone(appTimeZone)));
		root.appendChild(elementAppTimeZone);

		Element elementAppStatus = document.createElement("application-status");
		elementAppStatus.appendChild(document.createTextNode(appStatus.toString()));
		root.appendChild(elementAppStatus);

		Element elementAppType = document.createElement("application-type");
		elementAppType.appendChild(document.createTextNode(appType.toString()));
		root.appendChild(elementAppType);
		
		if(recordCount.isPresent()) {
			Element elementRecordCount = document.createElement("records-count");
			elementRecordCount.appendChild(document.createTextNode(recordCount.get().toString()));
			root.appendChild(elementRecordCount);
		}
		Element elementBackupMilestone = document.createElement("milestone");
		// The milestone is read from configuration each time the XML is built, not stored on this
		// object.
		elementBackupMilestone.appendChild(document.createTextNode(PropertiesUtil.ZCProperties.get("dmoMilestone")));
		root.appendChild(elementBackupMilestone);

		Element elementBackupTime = document.createElement("backup-time");
		elementBackupTime.appendChild(document.createTextNode(backupDateTime.toString()));
		root.appendChild(elementBackupTime);
		
		if(backupVersion.isPresent()) {
			Element elementBackupVersion = document.createElement("backup-version");
			elementBackupVersion.appendChild(document.createTextNode(backupVersion.get().toString()));
			root.appendChild(elementBackupVersion);
		}
		
		Element backupMethod = document.createElement("backup-method");
		// The local Element reuses the field's name, so "this." is needed to reach the field. If
		// setBackupMethod was not called, this line throws NullPointerException.
		backupMethod.appendChild(document.createTextNode(String.valueOf(this.backupMethod.getValue())));
		root.appendChild(backupMethod);
		
		Element contentTypes = document.createElement("backup-content-types");
		// String.valueOf writes "null" when setContentTypes was never called.
		contentTypes.appendChild(document.createTextNode(String.valueOf(this.contentTypes)));
		root.appendChild(contentTypes);
		
		Element contentType = document.createElement("chunk-content-type");
		contentType.appendChild(document.createTextNode(String.valueOf(this.currentContentType)));
		root.appendChild(contentType);
		
		if(Objects.nonNull(this.chunkNumber)) {
			Element chunkNumber = document.createElement("chunk-number");
			chunkNumber.appendChild(document.createTextNode(String.valueOf(this.chunkNumber)));
			root.appendChild(chunkNumber);
		}
		
		if(this.appIdVsDependentAppMap.size() > 0){
			root.appendChild(writeAllDependentApplicationsInXML(document));
		}
		
		// Both missing-pair lists share one helper and differ only in the wrapper tag name.
		if( missingLookupPairs.size() > 0 ) {
			root.appendChild(writeMissingPairsInXML(document, missingLookupPairs, "missing-lookup-pairs"));
		}
		
		if( missingNonLookupPairs.size() > 0 ) {
			root.appendChild(writeMissingPairsInXML(document, missingNonLookupPairs, "missing-non-lookup-pairs"));	
		}
		
		return document;

	}
	
	/**
	 * fillDependencies() must run before any getter is read, because the getters return what it
	 * collected. The name map is built from the required and missing app ids that the scan
	 * reports. Each write helper looks up ids in that map and calls getRight() on the result, so
	 * an id that is not in the map would throw NullPointerException.
	 */
	private void construct() throws Exception {
		InterAppDependencies interAppDependencies = new InterAppDependencies(appId,BackupRestoreUtil.getAccountPopulationType());
		interAppDependencies.fillDependencies();
		appIdVsDependentAppMap = interAppDependencies.getAppIdVsDependentAppMap();
		missingLookupPairs = interAppDependencies.getMissingLookupPairs();
		missingNonLookupPairs = interAppDependencies.getMissingNonLookupPairs();
		appIdVsNamePairMap = BackupRestoreUtil.getAppIdVsNamePairMap(interAppDependencies.getRequiredAndMissingAppIds());
	}
	
	/**
	 * Writes one dependent-app child for each key, in the order the map iterates.
	 */
	private Node writeAllDependentApplicationsInXML(Document doc){
		Element depAppsTag = doc.createElement("dependent-apps");

		for(Long dependentAppId : appIdVsDependentAppMap.keySet()){
			DependentApp dependentApp = appIdVsDependentAppMap.get(dependentAppId);
			depAppsTag.appendChild( writeDependentApplicationInXML(doc,dependentApp,dependentAppId));
		}

		return depAppsTag;
	}

	/**
	 * prerequisite-apps is always appended, even when the dependent app has no prerequisites, so
	 * it may be empty.
	 */
	private Node writeDependentApplicationInXML(Document doc, DependentApp dependentApp,Long dependentAppId){
		Element depAppTag = doc.createElement("dependent-app");

		Element appName = doc.createElement("app-link-name");
		appName.appendChild(doc.createTextNode(appIdVsNamePairMap.get(dependentAppId).getRight()));
		depAppTag.appendChild(appName);

		Element prerequisiteAppsTag = doc.createElement("prerequisite-apps");
		Map<Long, PrerequisiteApp> appIdVsPrerequisiteAppMap = dependentApp.getAppIdVsPrerequisiteAppsMap();
		for(Long prerequisiteAppId : appIdVsPrerequisiteAppMap.keySet()){
			PrerequisiteApp prerequisiteApp = appIdVsPrerequisiteAppMap.get(prerequisiteAppId);
			prerequisiteAppsTag.appendChild(writePrerequisiteAppInXML(doc, prerequisiteApp,prerequisiteAppId));
		}
		depAppTag.appendChild(prerequisiteAppsTag);

		return depAppTag;

	}

	/**
	 * Each of the three dependency groups is written only when its set is non-empty. A
	 * prerequisite app with none of them therefore gets just its app-link-name.
	 */
	private Node writePrerequisiteAppInXML(Document doc, PrerequisiteApp prerequisiteApp,Long prerequisiteAppId) {
		Element prerequisiteAppTag = doc.createElement("prerequisite-app");

		Element appName = doc.createElement("app-link-name");
		appName.appendChild(doc.createTextNode(appIdVsNamePairMap.get(prerequisiteAppId).getRight()));
		prerequisiteAppTag.appendChild(appName);

		Set<LookupDependency> lookupDependenciesSet = prerequisiteApp.getLookupDependenciesSet();
		Set<FunctionDependency> functionDependenciesSet = prerequisiteApp.getFunctionDependenciesSet();
		Set<PageComponentDependency> pageComponentDependenciesSet = prerequisiteApp.getPageComponentDependenciesSet();

		if(lookupDependenciesSet.size()>0){
			prerequisiteAppTag.appendChild( writeLookupDependenciesInXML(doc, lookupDependenciesSet));
		}
		
		if(functionDependenciesSet.size()>0){
			prerequisiteAppTag.appendChild( writeFunctionDependenciesInXML(doc, functionDependenciesSet));
		}
		
		if(pageComponentDependenciesSet.size()>0){
			prerequisiteAppTag.appendChild(writePageCompDependenciesInXML(doc, pageComponentDependenciesSet));
		}

		return prerequisiteAppTag;
		
	}

	/**
	 * Each dependency pairs a dependent-element (form link name and field label) with a
	 * prerequisite-element that has the same two children.
	 */
	private Node writeLookupDependenciesInXML(Document doc, Set<LookupDependency> lookupDependenciesSet){

		Element lookupdepsTag = doc.createElement("lookup-dependencies");

		for(LookupDependency lookupDep : lookupDependenciesSet){
			Element dependency = doc.createElement("dependency");
			
			Element dependentElement = doc.createElement("dependent-element");
			Element srcForm = doc.createElement("form");
			srcForm.appendChild(doc.createTextNode(lookupDep.getDependentFormLinkName()));
			dependentElement.appendChild(srcForm);
			Element srcFormField = doc.createElement("field");
			srcFormField.appendChild(doc.createTextNode(lookupDep.getDependentFieldLabelName()));
			dependentElement.appendChild(srcFormField);
			
			Element prerequisiteElement = doc.createElement("prerequisite-element");
			Element destForm = doc.createElement("form");
			destForm.appendChild(doc.createTextNode(lookupDep.getPrerequisiteFormLinkName()));
			prerequisiteElement.appendChild(destForm);
			Element destFormField = doc.createElement("field");
			destFormField.appendChild(doc.createTextNode(lookupDep.getPrerequisiteFieldLabelName()));
			prerequisiteElement.appendChild(destFormField);
			
			dependency.appendChild(dependentElement);
			dependency.appendChild(prerequisiteElement);
			
			lookupdepsTag.appendChild(dependency);
		}

		return lookupdepsTag;
	}

	/**
	 * Function dependencies carry only a prerequisite-element holding the function name; no
	 * dependent-element is written.
	 */
	private Node writeFunctionDependenciesInXML(Document doc, Set<FunctionDependency> functionDependencySet){

		Element funcDepsTag = doc.createElement("function-dependencies");

		for(FunctionDependency funcDep : functionDependencySet){
			Element dependency = doc.createElement("dependency");
			
			Element prerequisiteElement = doc.createElement("prerequisite-element");
			Element functionName = doc.createElement("function-name");
			functionName.appendChild(doc.createTextNode(funcDep.getPrerequisiteFunctionName()));
			prerequisiteElement.appendChild(functionName);
			
			dependency.appendChild(prerequisiteElement);
			
			funcDepsTag.appendChild(dependency);
		}

		return funcDepsTag;
	}
	
	/**
	 * The dependent side is given as a page name. The prerequisite side is given as a page
	 * component name.
	 */
	private Node writePageCompDependenciesInXML(Document doc, Set<PageComponentDependency> pageComponentDependencySet){

		Element pageCompDepsTag = doc.createElement("page-component-dependencies");

		for(PageComponentDependency pageCompDep : pageComponentDependencySet){
			Element dependency = doc.createElement("dependency");
			
			Element dependentElement = doc.createElement("dependent-element");
			Element srcPageName = doc.createElement("page-name");
			srcPageName.appendChild(doc.createTextNode(pageCompDep.getDependentPageName()));
			dependentElement.appendChild(srcPageName);
			
			Element prerequisiteElement = doc.createElement("prerequisite-element");
			Element destPageName = doc.createElement("page-component-name");
			destPageName.appendChild(doc.createTextNode(pageCompDep.getPrerequisitePageCompName()));
			prerequisiteElement.appendChild(destPageName);
			
			dependency.appendChild(dependentElement);
			dependency.appendChild(prerequisiteElement);
			pageCompDepsTag.appendChild(dependency);
		}

		return pageCompDepsTag;
	}

	/**
	 * For example, a pair of app ids (A, B) becomes
	 * <pair><left>linkA</left><right>linkB</right></pair>, where each link name is the right-hand
	 * value of that id's entry in appIdVsNamePairMap.
	 */
	private Node writeMissingPairsInXML(Document doc, List<Pair<Long,Long>> missingPairs , String tagName){

		Element missingPairsTag = doc.createElement(tagName);

		for(Pair<Long,Long> pair : missingPairs){
			String leftAppLinkName = appIdVsNamePairMap.get(pair.getLeft()).getRight();
			String rightAppLinkName = appIdVsNamePairMap.get(pair.getRight()).getRight();
			
			Element pairTag = doc.createElement("pair");
			
			Element leftTag = doc.createElement("left");
			leftTag.appendChild(doc.createTextNode(leftAppLinkName));
			pairTag.appendChild(leftTag);
			
			Element rightTag = doc.createElement("right");
			rightTag.appendChild(doc.createTextNode(rightAppLinkName));
			pairTag.appendChild(rightTag);
			
			missingPairsTag.appendChild(pairTag);
		}

		return missingPairsTag;
	}
	
	/**
	 * This must be called before constructAppMetaXML; there is no default.
	 */
	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}

	/**
	 * The value is written to backup-content-types.
	 */
	public void setContentTypes(Integer contentTypes) {
		this.contentTypes = contentTypes;
	}

}
