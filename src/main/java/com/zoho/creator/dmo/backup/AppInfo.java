/*
 * Captures an application's metadata for a backup and writes it as XML, or reads it back from such
 * XML. The first constructor copies fields from a ZCApplication and then calls construct, which
 * gathers inter-application dependencies and an id-to-name map. constructXML appends an
 * "app-meta-info" element under the basic info's "info" root, adding dependency and missing-pair
 * sections whose app ids are resolved to link names through that map. The second constructor
 * parses an existing document instead and fills only the id, names, status, type, content types
 * and creator version. constructXML dereferences the creation time, backup version and dependency
 * collections, which only the first constructor sets.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DependentApp;
import com.zoho.creator.dmo.util.FunctionDependency;
import com.zoho.creator.dmo.util.LookupDependency;
import com.zoho.creator.dmo.util.PageComponentDependency;
import com.zoho.creator.dmo.util.PrerequisiteApp;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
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
	 * Default kept when a parsed document has neither status tag; the first constructor always
	 * overwrites it.
	 */
	private Integer appStatus = DataModelConstants.WebApplicationStatus.ENABLE.getIntValue();
	/**
	 * Likewise the value kept when a parsed document has neither app-type nor application-type.
	 */
	private Integer appType = 1;
	private Long appCreationTime;
	private boolean isC5PermissionModel;
	private Set<AppBackupRestoreEnums.ContentType> appBackupContentTypesSet;
	/**
	 * Held as an Optional so constructXML can leave out the backup-version element when the
	 * constructor was given null.
	 */
	private Optional<Integer> backupVersion;
	/**
	 * Keyed by app id; the writers use the right element of each pair as the link name for
	 * dependent apps, prerequisite apps and missing pairs.
	 */
	private Map<Long,com.zoho.commons.ds.collection.Pair<String,String>> appIdVsNamePairMap;
	private Map<Long,DependentApp> appIdVsDependentAppMap;
	/**
	 * Pairs of app ids, replaced in construct by the lists from InterAppDependencies and written
	 * under "missing-lookup-pairs".
	 */
	private List<Pair<Long,Long>> missingLookupPairs;
	private List<Pair<Long,Long>> missingNonLookupPairs;
	
	public AppInfo(ZCApplication zcApp, Integer backupVersion,Set<AppBackupRestoreEnums.ContentType> appBackupContentTypesSet) throws Exception
	{
		this.appDisplayName = zcApp.getApplicationName();
		this.appLinkName = zcApp.getApplicationLinkName();
		this.appId = zcApp.getApplicationId();
		// A LOCKED application is recorded as ENABLE, so a backup never stores the locked status;
		// every other status is kept. equals compares the Integer values, not references.
		this.appStatus = zcApp.getStatus().equals(DataModelConstants.WebApplicationStatus.LOCKED.getIntValue()) ? DataModelConstants.WebApplicationStatus.ENABLE.getIntValue() : zcApp.getStatus();
		this.appType = zcApp.getAppType();
		// getCreationDate must be non-null; the value is stored as epoch milliseconds.
		this.appCreationTime = zcApp.getCreationDate().getTime();
		this.appTimeZone = TimeZone.getTimeZone(zcApp.getTimeZone());
		this.appBackupContentTypesSet = appBackupContentTypesSet;
		this.backupVersion = Optional.ofNullable(backupVersion);
		this.isC5PermissionModel = zcApp.isPermissionModelApp();
		// These empty collections are replaced by construct, so they only matter if construct
		// throws partway.
		appIdVsNamePairMap = new HashMap<>();
		appIdVsDependentAppMap = new HashMap<>();
		missingLookupPairs = new ArrayList<>();
		missingNonLookupPairs = new ArrayList<>();
		// Must run after appId is set, because construct builds the dependency graph from it.
		this.construct();
	}
	
	public AppInfo(Document appInfoDocument) throws Exception
	{
		// Basic info is parsed from the same document before the app-specific tags.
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

	public Long getAppId() 
	{
		return appId;
	}

	public Integer getAppStatus() 
	{
		return appStatus;
	}

	public Integer getAppType() 
	{
		return appType;
	}

	public boolean isC5PermissionModel()
	{
		return isC5PermissionModel;
	}

	public Set<AppBackupRestoreEnums.ContentType> getAppBackupContentTypes() 
	{
		return appBackupContentTypesSet;
	}

	/**
	 * Each value comes from the first element with that tag anywhere in the document. An element
	 * that is present but empty has no first child, so getFirstChild().getNodeValue() throws
	 * NullPointerException, and non-numeric text makes the number parsing throw
	 * NumberFormatException.
	 */
	private void processAppInfo(Document appInfoDocument) 
	{
		NodeList nodeList = appInfoDocument.getElementsByTagName("application-id");
		if(nodeList.getLength()>0)
		{
			Node node = nodeList.item(0);
			if(node != null)
			{
				appId=Long.valueOf(node.getFirstChild().getNodeValue());
			}
		}
		nodeList = appInfoDocument.getElementsByTagName("application-name");
		if(nodeList.getLength()>0)
		{
			Node node = nodeList.item(0);
			if(node != null)
			{
				appDisplayName=node.getFirstChild().getNodeValue();
			}
		}	
		nodeList = appInfoDocument.getElementsByTagName("application-link-name");
		if(nodeList.getLength()>0)
		{
			Node node = nodeList.item(0);
			if(node != null)
			{
				appLinkName=node.getFirstChild().getNodeValue();
			}
		}
		// Tries "app-status" first and falls back to "application-status", the name constructXML
		// writes, so both spellings parse.
		nodeList = appInfoDocument.getElementsByTagName("app-status");
		if(nodeList.getLength()==0)
		{
			nodeList = appInfoDocument.getElementsByTagName("application-status");
		}
		if(nodeList.getLength()>0)
		{
			Node node = nodeList.item(0);
			if(node != null)
			{
				appStatus=Integer.parseInt(node.getFirstChild().getNodeValue());
			}
		}
		nodeList = appInfoDocument.getElementsByTagName("app-type");
		if(nodeList.getLength()==0)
		{
			nodeList = appInfoDocument.getElementsByTagName("application-type");
		}
		if(nodeList.getLength()>0)
		{
			Node node = nodeList.item(0);
			if(node != null)
			{
				appType=Integer.valueOf(node.getFirstChild().getNodeValue());
			}
		}
		// The content types are stored as one integer; getContentTypesSet turns it back into a
		// set, reversing the getContentTypesInt encoding used in constructXML.
		nodeList = appInfoDocument.getElementsByTagName("content-types");
		if(nodeList.getLength()==0)
		{
			nodeList = appInfoDocument.getElementsByTagName("backup-content-types");
		}
		if(nodeList.getLength()>0)
		{
			Node node = nodeList.item(0);
			if(node != null)
			{
				appBackupContentTypesSet = AppBackupRestoreEnums.ContentType.getContentTypesSet(Integer.valueOf(node.getFirstChild().getNodeValue()));
			}
		}
		nodeList = appInfoDocument.getElementsByTagName("creator-version");
		if(nodeList.getLength()>0)
		{
			Node node = nodeList.item(0);
			if(node != null)
			{
				// Only the exact text "C5" sets true, so "C4" or any other value gives false; a
				// missing tag leaves the default false.
				isC5PermissionModel = node.getFirstChild().getNodeValue().equals("C5");
			}
		}
	}

	@Override
	public Document constructXML() throws Exception 
	{
		// Expects the basic info document to contain an "info" element; if none exists, item(0) is
		// null and appendChild throws NullPointerException.
		Document infoDoc=this.getBasicInfo().constructInfoDocument();
		Element root=(Element)infoDoc.getElementsByTagName("info").item(0);
		Element appMetaInfoTag=infoDoc.createElement("app-meta-info");
		root.appendChild(appMetaInfoTag);
		
		//creator-version		
		Element elementCreatorVersion=infoDoc.createElement("creator-version"); //No I18N
		// Written as "C5" or "C4", the values processAppInfo reads back into the flag.
		elementCreatorVersion.appendChild(infoDoc.createTextNode(isC5PermissionModel ? "C5" : "C4")); //No I18N
		appMetaInfoTag.appendChild(elementCreatorVersion);
		
		//application-name
		Element elementAppDisplayName=infoDoc.createElement("application-name"); //No I18N		
		elementAppDisplayName.appendChild(infoDoc.createTextNode(appDisplayName));
		appMetaInfoTag.appendChild(elementAppDisplayName);
		
		//application-link-name
		Element elementAppLinkName=infoDoc.createElement("application-link-name"); //No I18N		
		elementAppLinkName.appendChild(infoDoc.createTextNode(appLinkName));
		appMetaInfoTag.appendChild(elementAppLinkName);
		
		//application-id
		Element elementAppId=infoDoc.createElement("application-id"); //No I18N		
		elementAppId.appendChild(infoDoc.createTextNode(appId.toString()));
		appMetaInfoTag.appendChild(elementAppId);
		
		//application-creation-time
		Element elementAppCreationTime=infoDoc.createElement("application-creation-time"); //No I18N		
		elementAppCreationTime.appendChild(infoDoc.createTextNode(appCreationTime.toString()));
		appMetaInfoTag.appendChild(elementAppCreationTime);
		
		//application-time-zone
		Element elementAppTimeZone=infoDoc.createElement("application-time-zone"); //No I18N		
		// processAppInfo reads neither this time zone nor the creation time back.
		elementAppTimeZone.appendChild(infoDoc.createTextNode(BackupRestoreUtil.getFormattedTimeZone(appTimeZone)));
		appMetaInfoTag.appendChild(elementAppTimeZone);

		//application-status
		Element elementAppStatus=infoDoc.createElement("application-status"); //No I18N		
		elementAppStatus.appendChild(infoDoc.createTextNode(appStatus.toString()));
		appMetaInfoTag.appendChild(elementAppStatus);
		
		//application-type
		Element elementAppType=infoDoc.createElement("application-type"); //No I18N		
		elementAppType.appendChild(infoDoc.createTextNode(appType.toString()));
		appMetaInfoTag.appendChild(elementAppType);
	
		//backup-content-types
		Element elementAppBackupContentType=infoDoc.createElement("backup-content-types"); //No I18N		
		// The set is encoded into a single integer by getContentTypesInt.
		elementAppBackupContentType.appendChild(infoDoc.createTextNode(AppBackupRestoreEnums.ContentType.getContentTypesInt(appBackupContentTypesSet).toString()));
		appMetaInfoTag.appendChild(elementAppBackupContentType);
		
		//backup-version
		if(backupVersion.isPresent())
		{
			Element elementBackupVersion=infoDoc.createElement("backup-version"); //No I18N		
			elementBackupVersion.appendChild(infoDoc.createTextNode(backupVersion.get().toString()));
			appMetaInfoTag.appendChild(elementBackupVersion);
		}
		// Each of these three sections is written only when non-empty, so a reader must accept
		// their absence.
		if(appIdVsDependentAppMap.size() > 0)
		{
			appMetaInfoTag.appendChild(writeAllDependentApplicationsInXML(infoDoc));
		}
		if(missingLookupPairs.size() > 0)
		{
			appMetaInfoTag.appendChild(writeMissingPairsInXML(infoDoc,missingLookupPairs,"missing-lookup-pairs"));
		}
		if(missingNonLookupPairs.size() > 0)
		{
			appMetaInfoTag.appendChild(writeMissingPairsInXML(infoDoc,missingNonLookupPairs,"missing-non-lookup-pairs"));
		}
		return infoDoc;
	}

	private void construct() throws Exception {
		// Dependencies are gathered for this app id and the account population type.
		// fillDependencies must run before the getters below read its results.
		InterAppDependencies interAppDependencies=new InterAppDependencies(appId, BackupRestoreUtil.getAccountPopulationType());
		interAppDependencies.fillDependencies();
		appIdVsDependentAppMap = interAppDependencies.getAppIdVsDependentAppMap();
		missingLookupPairs = interAppDependencies.getMissingLookupPairs();
		missingNonLookupPairs = interAppDependencies.getMissingNonLookupPairs();
		// Names are fetched for both required and missing app ids, so every id a writer looks up
		// should be in this map. An absent id makes get return null, and getRight then throws
		// NullPointerException.
		appIdVsNamePairMap = BackupRestoreUtil.getAppIdVsNamePairMap(interAppDependencies.getRequiredAndMissingAppIds());
	}
	
	/**
	 * Dependent apps are written in the key iteration order of the map supplied by
	 * InterAppDependencies.
	 */
	private Node writeAllDependentApplicationsInXML(Document doc)
	{
		Element depAppsTag=doc.createElement("dependent-apps");
		for (Long dependentAppId : appIdVsDependentAppMap.keySet()) 
		{
			DependentApp dependentApp=appIdVsDependentAppMap.get(dependentAppId);
			depAppsTag.appendChild(writeDependentApplicationInXML(doc,dependentApp,dependentAppId));
		}
		return depAppsTag;
	}
	private Node writeDependentApplicationInXML(Document doc,DependentApp dependentApp,Long dependentAppId)
	{
		Element depAppTag = doc.createElement("dependent-app");
		Element appName=doc.createElement("app-link-name");
		// Writes the link name, the right element of the pair, not the display name.
		appName.appendChild(doc.createTextNode(appIdVsNamePairMap.get(dependentAppId).getRight()));
		depAppTag.appendChild(appName);
		Element prerequisiteAppsTag=doc.createElement("prerequisite-apps");
		Map<Long,PrerequisiteApp> appIdVsPrerequisiteAppMap = dependentApp.getAppIdVsPrerequisiteAppsMap();
		for (Long prerequisiteAppId : appIdVsPrerequisiteAppMap.keySet()) 
		{
			PrerequisiteApp prerequisiteApp = appIdVsPrerequisiteAppMap.get(prerequisiteAppId);
			prerequisiteAppsTag.appendChild(writePrerequisiteAppInXML(doc,prerequisiteApp,prerequisiteAppId));
		}
		depAppTag.appendChild(prerequisiteAppsTag);
		return depAppTag;
	}

	/**
	 * Each of the three dependency sections is added only when its set is non-empty, so a
	 * prerequisite-app element may hold just its app-link-name.
	 */
	private Node writePrerequisiteAppInXML(Document doc, PrerequisiteApp prerequisiteApp,Long prerequisiteAppId) 
	{
		Element prerequisiteAppTag=doc.createElement("prerequisite-app");
		Element appName=doc.createElement("app-link-name");
		appName.appendChild(doc.createTextNode(appIdVsNamePairMap.get(prerequisiteAppId).getRight()));
		prerequisiteAppTag.appendChild(appName);
		Set<LookupDependency> lookupDependenciesSet = prerequisiteApp.getLookupDependenciesSet();
		Set<FunctionDependency> functionDependenciesSet = prerequisiteApp.getFunctionDependenciesSet();
		Set<PageComponentDependency> pageComponentDependenciesSet = prerequisiteApp.getPageComponentDependenciesSet();
		if(lookupDependenciesSet.size() > 0)
		{
			prerequisiteAppTag.appendChild(writeLookupDependenciesInXML(doc,lookupDependenciesSet));
		}
		if(functionDependenciesSet.size() > 0)
		{
			prerequisiteAppTag.appendChild(writeFunctionDependenciesInXML(doc,functionDependenciesSet));
		}
		if(pageComponentDependenciesSet.size() > 0)
		{
			prerequisiteAppTag.appendChild(writePageCompDependenciesInXML(doc,pageComponentDependenciesSet));
		}
		return prerequisiteAppTag;
	}

	/**
	 * Each lookup dependency pairs a dependent form and field with a prerequisite form and field.
	 * Both sides use the same "form" and "field" tags and differ only by their parent element.
	 */
	private Node writeLookupDependenciesInXML(Document doc, Set<LookupDependency> lookupDependenciesSet) {
		Element lookupdepsTag=doc.createElement("lookup-dependencies");
		for (LookupDependency lookupDep : lookupDependenciesSet) 
		{
			Element dependency=doc.createElement("dependency");
			Element dependentElement=doc.createElement("dependent-element");
			Element srcForm=doc.createElement("form");
			srcForm.appendChild(doc.createTextNode(lookupDep.getDependentFormLinkName()));
			dependentElement.appendChild(srcForm);
			Element srcFormField=doc.createElement("field");
			srcFormField.appendChild(doc.createTextNode(lookupDep.getDependentFieldLabelName()));
			dependentElement.appendChild(srcFormField);
			Element prerequisiteElement=doc.createElement("prerequisite-element");
			Element destForm=doc.createElement("form");
			destForm.appendChild(doc.createTextNode(lookupDep.getPrerequisiteFormLinkName()));
			prerequisiteElement.appendChild(destForm);
			Element destFormField=doc.createElement("field");
			destFormField.appendChild(doc.createTextNode(lookupDep.getPrerequisiteFieldLabelName()));
			prerequisiteElement.appendChild(destFormField);
			dependency.appendChild(dependentElement);
			dependency.appendChild(prerequisiteElement);
			lookupdepsTag.appendChild(dependency);
		}
		return lookupdepsTag;
	}
	/**
	 * Only the prerequisite function name is recorded; unlike the other two sections, no
	 * dependent-element is written.
	 */
	private Node writeFunctionDependenciesInXML(Document doc,Set<FunctionDependency> functionDependencySet)
	{
		Element funcDepsTag=doc.createElement("function-dependencies");
		for (FunctionDependency funcDep : functionDependencySet) 
		{
			Element dependency=doc.createElement("dependency");
			Element prerequisiteElement=doc.createElement("prerequisite-element");
			Element functionName=doc.createElement("function-name");
			functionName.appendChild(doc.createTextNode(funcDep.getPrerequisiteFunctionName()));			
			prerequisiteElement.appendChild(functionName);
			dependency.appendChild(prerequisiteElement);
			funcDepsTag.appendChild(dependency);
		}
		return funcDepsTag;
	}
	/**
	 * Each entry links a dependent page name to the name of the prerequisite page component.
	 */
	private Node writePageCompDependenciesInXML(Document doc,Set<PageComponentDependency> pageComponentDependencySet)
	{
		Element pageCompDepsTag=doc.createElement("page-component-dependencies");
		for (PageComponentDependency pageCompDep : pageComponentDependencySet)
		{
			Element dependency=doc.createElement("dependency");
			Element dependentElement=doc.createElement("dependent-element");
			Element srcPageName=doc.createElement("page-name");
			srcPageName.appendChild(doc.createTextNode(pageCompDep.getDependentPageName()));
			dependentElement.appendChild(srcPageName);
			Element prerequisiteElement=doc.createElement("prerequisite-element");
			Element destPageName=doc.createElement("page-component-name");
			destPageName.appendChild(doc.createTextNode(pageCompDep.getPrerequisitePageCompName()));
			prerequisiteElement.appendChild(destPageName);
			dependency.appendChild(dependentElement);
			dependency.appendChild(prerequisiteElement);
			pageCompDepsTag.appendChild(dependency);
		}
		return pageCompDepsTag;
	}
	/**
	 * Shared by both missing-pair lists; tagName chooses the wrapper element. For example, the id
	 * pair (10, 20) becomes a pair element whose left and right children hold the link names of
	 * apps 10 and 20.
	 */
	private Node writeMissingPairsInXML(Document doc,List<Pair<Long,Long>> missingPairs,String tagName) 
	{
		Element missingPairsTag=doc.createElement(tagName);
		for (Pair<Long, Long> pair : missingPairs)
		{
			String leftAppLinkName=appIdVsNamePairMap.get(pair.getLeft()).getRight();
			String rightAppLinkName=appIdVsNamePairMap.get(pair.getRight()).getRight();
			Element pairTag=doc.createElement("pair");
			Element leftTag=doc.createElement("left");
			leftTag.appendChild(doc.createTextNode(leftAppLinkName));
			pairTag.appendChild(leftTag);
			Element rightTag=doc.createElement("right");
			rightTag.appendChild(doc.createTextNode(rightAppLinkName));
			pairTag.appendChild(rightTag);
			missingPairsTag.appendChild(pairTag);
		}
		return missingPairsTag;
	}
}
