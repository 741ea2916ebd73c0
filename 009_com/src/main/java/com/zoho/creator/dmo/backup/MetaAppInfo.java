/*
 * Builds the backup metadata of one application and writes it out as an XML document. The
 * constructor copies the app's identity, status, type, time zone and creation time, marks the
 * backup time, and then calls construct, which gathers the inter-app dependency data and the
 * id-to-name map that the XML writers use to resolve app ids into link names. setBackupMethod must
 * be called before constructAppMetaXML, because the XML step reads the backup method without
 * checking it for null. The private write methods nest the output as dependent apps, then their
 * prerequisite apps, then lookup, function and page-component dependencies, with missing app pairs
 * written as separate sections.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MetaAppInfo 
{
	private String appDisplayName;
	private String appLinkName;
	private Long appId;
	private TimeZone appTimeZone;
	private Long scopeId;
	private AppBackupRestoreEnums.DC dc;
	private String creatorVersion;
	private Integer appStatus;
	private Integer appType;
	/**
	 * Empty when the constructor gets a null backup version; the backup-version element is then
	 * left out of the XML.
	 */
	private Optional<Integer> backupVersion;
	private ZonedDateTime backupDateTime;
	/**
	 * Empty when the constructor gets a null record count; the records-count element is then left
	 * out.
	 */
	private Optional<Long> recordCount;
	private Map<Long,Pair<String,String>> appIdVsNamePairMap; // holds appLinkName (Right) of the apps involved
	/**
	 * Keyed by the id of each app that depends on others; each value holds that app's prerequisite
	 * apps and the dependencies behind them.
	 */
	private Map<Long,DependentApp> appIdVsDependentAppMap;
	/**
	 * Each pair holds two app ids, both resolved to link names through appIdVsNamePairMap when
	 * written.
	 */
	private List<Pair<Long, Long>> missingLookupPairs;
	private List<Pair<Long, Long>> missingNonLookupPairs;
	private AppBackupRestoreEnums.BackupMethod backupMethod;
	/**
	 * Milliseconds since the epoch, taken from the app's creation Date.
	 */
	private Long appCreationTime;
	
	public MetaAppInfo(ZCApplication zcApp, boolean isC5App, Integer backupverion, Long recordcount) throws Exception
	{
		this.backupVersion = Optional.ofNullable(backupverion);
		this.recordCount = Optional.ofNullable(recordcount);
		appDisplayName = zcApp.getApplicationName();
		appLinkName = zcApp.getApplicationLinkName();
		appId = zcApp.getApplicationId();
		scopeId = AppCreatorUtil.getZohoSpaceId();
		dc = BackupRestoreUtil.getCurrentDC();
		// A LOCKED app is recorded with the ENABLE status value, so the backup never carries the
		// lock; every other status is copied unchanged.
		appStatus = zcApp.getStatus() == DataModelConstants.WebApplicationStatus.LOCKED.getIntValue() ? DataModelConstants.WebApplicationStatus.ENABLE.getIntValue() : zcApp.getStatus();
		appType = zcApp.getAppType();
		if(isC5App) {
			creatorVersion = "C5";
		} else {
			creatorVersion = "C4";
		}
		appCreationTime = zcApp.getCreationDate().getTime();
		// The backup time is the moment this object is built, not the moment the XML is written,
		// and its text form carries both the offset and the zone id.
		backupDateTime = ZonedDateTime.now();
		appTimeZone = TimeZone.getTimeZone(zcApp.getTimeZone());
		appIdVsNamePairMap = new HashMap<>();
		appIdVsDependentAppMap = new HashMap<>();
		missingLookupPairs = new ArrayList<>();
		missingNonLookupPairs = new ArrayList<>();
		// Must come last because it reads appId. It replaces the empty collections created above
		// with the ones computed by InterAppDependencies.
		construct();
	}
	
	/**
	 * Each call builds a new DOM whose root is "backup", with the child elements in a fixed order.
	 * Optional values and empty dependency sections are left out rather than written as empty
	 * elements. backupMethod must already be set, since getValue is called on it.
	 */
	public Document constructAppMetaXML() throws Exception {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.newDocument();
		Element root = document.createElement("backup");
		document.appendChild(root);
		
		Element elementAppDisplayName = document.createElement("application-name");
		elementAppDisplayName.appendChild(document.createTextNode(appDisplayName));
		root.appendChild(elementAppDisplayName);
		
		Element elementAppLinkName = document.createElement("application-link-name");
		elementAppLinkName.appendChild(document.createTextNode(appLinkName));
		root.appendChild(elementAppLinkName);
		
		Element elementAppId = document.createElement("application-id");
		elementAppId.appendChild(document.createTextNode(appId.toString()));
		root.appendChild(elementAppId);
		
		Element elementScopeId = document.createElement("scope-id");
		elementScopeId.appendChild(document.createTextNode(scopeId.toString()));
		root.appendChild(elementScopeId);
		
		Element elementDc = document.createElement("dc");
		elementDc.appendChild(document.createTextNode(dc.name()));
		root.appendChild(elementDc);
		
		Element elementCreatorVersion = document.createElement("creator-version");
		elementCreatorVersion.appendChild(document.createTextNode(creatorVersion));
		root.appendChild(elementCreatorVersion);
		
		if(backupVersion.isPresent()) {
			Element elementBackupVersion = document.createElement("backup-version");
			elementBackupVersion.appendChild(document.createTextNode(backupVersion.get().toString()));
			root.appendChild(elementBackupVersion);
		}
		
		Element elementBackupTime = document.createElement("backup-time");
		elementBackupTime.appendChild(document.createTextNode(backupDateTime.toString()));
		root.appendChild(elementBackupTime);
		
		Element backupMethod = document.createElement("backup-method");
		backupMethod.appendChild(document.createTextNode(String.valueOf(this.backupMethod.getValue())));
		root.appendChild(backupMethod);
		
		Element elementBackupMilestone = document.createElement("milestone");
		// The milestone comes from the loaded properties when this runs, not when the object was
		// built.
		elementBackupMilestone.appendChild(document.createTextNode(PropertiesUtil.ZCProperties.get("dmoMilestone")));
		root.appendChild(elementBackupMilestone);
		
		Element elementAppCreationTime = document.createElement("app-creation-time");
		elementAppCreationTime.appendChild(document.createTextNode(appCreationTime.toString()));
		root.appendChild(elementAppCreationTime);
		
		Element elementAppTimeZone = document.createElement("app-time-zone");
		// The zone is written in the format produced by BackupRestoreUtil, not as a raw TimeZone
		// id.
		elementAppTimeZone.appendChild(document.createTextNode(BackupRestoreUtil.getFormattedTimeZone(appTimeZone)));
		root.appendChild(elementAppTimeZone);
		
		if(recordCount.isPresent()) {
			Element elementRecordCount = document.createElement("records-count");
			elementRecordCount.appendChild(document.createTextNode(recordCount.get().toString()));
			root.appendChild(elementRecordCount);
		}
		
		Element elementAppStatus = document.createElement("app-status");
		elementAppStatus.appendChild(document.createTextNode(appStatus.toString()));
		root.appendChild(elementAppStatus);
		
		Element elementAppType = document.createElement("app-type");
		elementAppType.appendChild(document.createTextNode(appType.toString()));
		root.appendChild(elementAppType);
		
		// The three dependency sections are added only when there is data for them, so a
		// standalone app's XML ends at app-type.
		if(appIdVsDependentAppMap.size() > 0) {
			root.appendChild(writeAllDependentApplicationsInXML(document));
		}
		
		if(missingLookupPairs.size() > 0) {
			root.appendChild(writeMissingPairsInXML(document, missingLookupPairs, "missing-lookup-pairs"));
		}
		
		if(missingNonLookupPairs.size() > 0) {
			root.appendChild(writeMissingPairsInXML(document, missingNonLookupPairs, "missing-non-lookup-pairs"));
		}
		
        return document;
	}
	
	/**
	 * Finds the dependencies of appId for the current account population type. It then builds the
	 * name map from every app id those results refer to, both required and missing. Each later
	 * getRight lookup by dependent, prerequisite or pair id expects that id to be in this map,
	 * because a missing key gives null.
	 */
	private void construct() throws Exception {
		InterAppDependencies interAppDependencies = new InterAppDependencies(appId, BackupRestoreUtil.getAccountPopulationType());
		interAppDependencies.fillDependencies();
		appIdVsDependentAppMap = interAppDependencies.getAppIdVsDependentAppMap();
		missingLookupPairs = interAppDependencies.getMissingLookupPairs();
		missingNonLookupPairs = interAppDependencies.getMissingNonLookupPairs();
		appIdVsNamePairMap = BackupRestoreUtil.getAppIdVsNamePairMap(interAppDependencies.getRequiredAndMissingAppIds());
	}
	
	/**
	 * Writes one dependent-app element per entry of appIdVsDependentAppMap, in the map's iteration
	 * order, all under a single dependent-apps element.
	 */
	private Node writeAllDependentApplicationsInXML(Document doc){
		Element depAppsTag = doc.createElement("dependent-apps");
		
		for(Long dependentAppId : appIdVsDependentAppMap.keySet()){
			DependentApp dependentApp = appIdVsDependentAppMap.get(dependentAppId);
			depAppsTag.appendChild(writeDependentApplicationInXML(doc,dependentApp, dependentAppId));
		}
		
		return depAppsTag;
	}
	
	/**
	 * Output shape: dependent-app holds the app's link name and then prerequisite-apps. The
	 * prerequisite-apps element is added even when the dependent app has no prerequisites.
	 */
	private Node writeDependentApplicationInXML(Document doc, DependentApp dependentApp, Long dependentAppId) {
		Element depAppTag = doc.createElement("dependent-app");
		Element appName = doc.createElement("app-link-name");
		appName.appendChild(doc.createTextNode(appIdVsNamePairMap.get(dependentAppId).getRight()));	// return appLinkName of dependent app
		depAppTag.appendChild(appName);
		Element prerequisiteAppsTag = doc.createElement("prerequisite-apps");
		Map<Long, PrerequisiteApp> appIdVsPrerequisiteAppMap = dependentApp.getAppIdVsPrerequisiteAppsMap();
		for (Long prerequisiteAppId : appIdVsPrerequisiteAppMap.keySet()) {
			PrerequisiteApp prerequisiteApp = appIdVsPrerequisiteAppMap.get(prerequisiteAppId);
			prerequisiteAppsTag.appendChild(writePrerequisiteAppInXML(doc, prerequisiteApp, prerequisiteAppId));
		}
		depAppTag.appendChild(prerequisiteAppsTag);
		return depAppTag;
	}
	
	/**
	 * Writes the prerequisite's link name and then up to three sections: lookup, function and
	 * page-component dependencies. Each section is added only when its set is non-empty, so a
	 * prerequisite with only function dependencies gets just a function-dependencies element.
	 */
	private Node writePrerequisiteAppInXML(Document doc, PrerequisiteApp prerequisiteApp, Long prerequisiteAppId) {
		Element prerequisiteAppTag = doc.createElement("prerequisite-app");
		Element appName = doc.createElement("app-link-name");
		appName.appendChild(doc.createTextNode(appIdVsNamePairMap.get(prerequisiteAppId).getRight())); // returns appLinkName of prerequisite app
		prerequisiteAppTag.appendChild(appName);
		
		Set<LookupDependency> lookupDependenciesSet = prerequisiteApp.getLookupDependenciesSet();
		Set<FunctionDependency> functionDependenciesSet = prerequisiteApp.getFunctionDependenciesSet();
		Set<PageComponentDependency> pageComponentDependenciesSet = prerequisiteApp.getPageComponentDependenciesSet();
		
		if(lookupDependenciesSet.size() > 0) {
			prerequisiteAppTag.appendChild(writeLookupDependenciesInXML(doc, lookupDependenciesSet));
		}
		
		if(functionDependenciesSet.size() > 0) {
			prerequisiteAppTag.appendChild(writeFunctionDependenciesInXML(doc, functionDependenciesSet));
		}
		
		if(pageComponentDependenciesSet.size() > 0) {
			prerequisiteAppTag.appendChild(writePageCompDependenciesInXML(doc, pageComponentDependenciesSet));
		}
		
		return prerequisiteAppTag;
	}

	/**
	 * Each lookup gives one dependency element with two sides, a dependent-element and a
	 * prerequisite-element. Each side holds a form link name and a field label name. For a lookup
	 * from form A field X to form B field Y, the output is dependency, then dependent-element with
	 * form A and field X, then prerequisite-element with form B and field Y.
	 */
	private Node writeLookupDependenciesInXML(Document doc, Set<LookupDependency> lookupDependenciesSet) {
		Element lookupdepsTag = doc.createElement("lookup-dependencies");
		for(LookupDependency lookupDep : lookupDependenciesSet) {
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
	 * A function dependency records only the prerequisite side, the function name, so each
	 * dependency element here has no dependent-element.
	 */
	private Node writeFunctionDependenciesInXML(Document doc, Set<FunctionDependency> functionDependencySet) {
		Element funcDepsTag = doc.createElement("function-dependencies");
		for(FunctionDependency funcDep : functionDependencySet) {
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
	 * The dependent side names a page and the prerequisite side names a page component, so one
	 * page that uses two components from the prerequisite app gives two dependency elements.
	 */
	private Node writePageCompDependenciesInXML(Document doc, Set<PageComponentDependency> pageComponentDependencySet) {
		Element pageCompDepsTag = doc.createElement("page-component-dependencies");
		for(PageComponentDependency pageCompDep : pageComponentDependencySet) {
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
	 * Shared by the lookup and non-lookup lists; tagName is the only thing that tells them apart
	 * in the output. For a pair of ids (10, 20), the output is a pair element with left set to app
	 * 10's link name and right set to app 20's.
	 */
	private Node writeMissingPairsInXML(Document doc, List<Pair<Long, Long>> missingPairs, String tagName) {
		Element missingPairsTag = doc.createElement(tagName);
		
		for(Pair<Long, Long> pair : missingPairs) {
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
	 * Must be called before constructAppMetaXML, since the constructor leaves this field unset.
	 */
	public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) {
		this.backupMethod = backupMethod;
	}
	
}
