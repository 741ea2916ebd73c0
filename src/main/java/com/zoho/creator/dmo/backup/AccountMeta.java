package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.clib.graph.Cycle;
import com.zoho.creator.cpa.clib.graph.Vertex;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DependentApp;
import com.zoho.creator.dmo.util.FunctionDependency;
import com.zoho.creator.dmo.util.LookupDependency;
import com.zoho.creator.dmo.util.PageComponentDependency;
import com.zoho.creator.dmo.util.PrerequisiteApp;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Properties;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.time.ZonedDateTime;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AccountMeta
{
	private List<Long> requiredAppIds;
	private String screenName;
	private Long scopeId;
	private String adminEmailId;
	private Long adminZuid;
	private Integer planNo;
	private Boolean isGAppsDomainUser;
	/**
	 * Single-pass iterator: writeAddOnDetails drains it, so a second call to
	 * constructAccountMetaXML on the same instance writes plan-details without add-on-details.
	 */
	private Iterator<ZCAddOn_Properties> zcAddonItr;
	private String dc;
	private ZonedDateTime backupDateTime;
	private Optional<String> accBackupPathPrefix;
	private Map<Long,com.zoho.commons.ds.collection.Pair<String,String>> appIdVsNamePairMap;
	private Map<Long,DependentApp> appIdVsDependentAppMap;
	private List<Cycle<Long>> cycles;
	private List<Long> orderOfApps;
	private List<Pair<Long,Long>> missingLookupPairs;
	private List<Pair<Long,Long>> missingNonLookupPairs;
	private AppBackupRestoreEnums.BackupMethod backupMethod;

	public AccountMeta( List<Long> requiredAppIds, Long scopeId, String acctDownloadPath, AppBackupRestoreEnums.BackupMethod backupMethod ) throws Exception
	{
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId.toString());
		this.adminEmailId = zcBean.getSuperAdminEmail();
		this.adminZuid = zcBean.getSuperAdminZuid();
		this.requiredAppIds = requiredAppIds;
		this.scopeId = scopeId;
		// A null download path becomes an empty Optional, and the path-prefix element is then left
		// out of the XML.
		this.accBackupPathPrefix = Optional.ofNullable(acctDownloadPath);
		screenName = SpaceUtil.getScreenNameFromZid( this.scopeId );
		this.planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		zcAddonItr = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCAddOnProperties();
		// Captured at construction, not when the XML is built, so backup-time reflects when this
		// object was created. ZonedDateTime.toString gives ISO-8601 with offset and, for region
		// zones, the zone id in brackets.
		backupDateTime = ZonedDateTime.now();
		dc = BackupRestoreUtil.getCurrentDC();
		isGAppsDomainUser = GAppsIntegrationUtil.isGAppsDomainUser(scopeId.toString());
		this.backupMethod = backupMethod;
		// Runs last because it reads requiredAppIds, which must already be assigned; any exception
		// from the dependency analysis propagates out of the constructor.
		construct();
	}

	public Document constructAccountMetaXML() throws Exception
	{
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.newDocument();

		//Root element
		Element root = document.createElement("meta");
		document.appendChild(root);

		//ScreenName element
		Element screenName = document.createElement("screen-name");
		screenName.appendChild(document.createTextNode(this.screenName));
		root.appendChild(screenName);

		//ScopeID element
		Element scopeId = document.createElement("scopeId");
		scopeId.appendChild(document.createTextNode(this.scopeId.toString()));
		root.appendChild(scopeId);

		//Admin-email-id element
		Element adminEmailId = document.createElement("admin-email-Id");
		adminEmailId.appendChild(document.createTextNode(this.adminEmailId));
		root.appendChild(adminEmailId);

		//Admin-zuid element
		Element adminZuid = document.createElement("admin-zuid");
		// Long.toString on the unboxed field; a null admin zuid, plan number or GApps flag throws
		// NullPointerException here or in writePlanDetails.
		adminZuid.appendChild(document.createTextNode(this.adminZuid.toString()));
		root.appendChild(adminZuid);

		//Backup-time element
		Element backupTime = document.createElement("backup-time");
		backupTime.appendChild(document.createTextNode(backupDateTime.toString()));
		root.appendChild(backupTime);

		//Backup method
		Element backupMethod = document.createElement("backup-method");
		// Writes the enum's getValue(), not its name, so the stored form follows getValue().
		backupMethod.appendChild(document.createTextNode(String.valueOf(this.backupMethod.getValue())));
		root.appendChild(backupMethod);

		//accound backup path prefix
		if( accBackupPathPrefix.isPresent() )
		{
			Element prefixPath = document.createElement("path-prefix");
			prefixPath.appendChild(document.createTextNode( accBackupPathPrefix.get()));
			root.appendChild(prefixPath);			
		}
		// Data center name

		Element dcTag = document.createElement("dc");
		dcTag.appendChild(document.createTextNode(dc));
		root.appendChild(dcTag);

		//Plan Details
		root.appendChild( writePlanDetails( document ) );

		// Each optional section is added only when it has content, so readers must treat a missing
		// element as empty.
		if( appIdVsDependentAppMap.size() > 0 )
		{
			//Dependent apps
			root.appendChild( writeAllDependentApplicationsInXML( document ) );
		}

		if( ! cycles.isEmpty() )
		{
			//cycles
			root.appendChild( writeCyclesInXML( document ) );
		}

		// Only orderOfApps is null-checked; cycles and both missing-pair lists are dereferenced
		// directly and must be non-null after construct().
		if( orderOfApps != null && orderOfApps.size() > 0 )
		{
			//order of apps
			root.appendChild( writeOrderOfAppsInXML( document ) );
		}

		if(missingLookupPairs.size() > 0)
		{
			root.appendChild( writeMissingPairsInXML( document, missingLookupPairs, "missing-lookup-pairs" ) );
		}

		if(missingNonLookupPairs.size() > 0)
		{
			root.appendChild( writeMissingPairsInXML( document, missingNonLookupPairs, "missing-non-lookup-pairs" ) );
		}

		return document;
	}
	
	private void construct() throws Exception
	{
		InterAppDependencies interAppDependencies = new InterAppDependencies( requiredAppIds, BackupRestoreUtil.getAccountPopulationType() ); 
		interAppDependencies.fillDependencies();
		// Called after fillDependencies; the getters below are read only once both steps have run.
		interAppDependencies.checkCyclesAndFillOrderOfApps();
		appIdVsDependentAppMap = interAppDependencies.getAppIdVsDependentAppMap();
		cycles = interAppDependencies.getCycles();
		orderOfApps = interAppDependencies.getOrderOfAppIds();
		missingLookupPairs = interAppDependencies.getMissingLookupPairs();
		missingNonLookupPairs = interAppDependencies.getMissingNonLookupPairs();
		// Names are fetched for the required ids plus the missing ones, so every id that shows up
		// in dependencies, cycles or missing pairs should have an entry; the writers call
		// get(...).getRight() with no null check and fail on an absent id.
		appIdVsNamePairMap = BackupRestoreUtil.getAppIdVsNamePairMap( interAppDependencies.getRequiredAndMissingAppIds() );
	}

	private Node writePlanDetails( Document doc )
	{
		Element planDetailsTag = doc.createElement("plan-details");

		// Plan Number
		Element planNoTag = doc.createElement("plan-number");
		planNoTag.appendChild( doc.createTextNode( planNo.toString() ) );
		planDetailsTag.appendChild( planNoTag );

		// is GAppsDomainUser
		Element gAppsDomainUserTag = doc.createElement("g-apps-domain-user");
		gAppsDomainUserTag.appendChild( doc.createTextNode( isGAppsDomainUser.toString() ) );
		planDetailsTag.appendChild( gAppsDomainUserTag );

		//Add-on details
		if( zcAddonItr.hasNext() )
		{
			planDetailsTag.appendChild( writeAddOnDetails( doc ) );
		}
		return planDetailsTag;
	}

	private Node writeAddOnDetails( Document doc )
	{
		Element addOnDetailsTag = doc.createElement("add-on-details");
		while ( zcAddonItr.hasNext() )
		{
			ZCAddOn_Properties zcAddOnProperties = zcAddonItr.next();

			Element addOnTag = doc.createElement("add-on");

			Element addOnKeyTag = doc.createElement("key");
			addOnKeyTag.appendChild( doc.createTextNode( zcAddOnProperties.getAddonKey() ) );

			Element addOnValueTag = doc.createElement("value");
			// The add-on value must be non-null because toString() is called on it.
			addOnValueTag.appendChild( doc.createTextNode( zcAddOnProperties.getAddonValue().toString() ) );

			addOnTag.appendChild( addOnKeyTag );
			addOnTag.appendChild( addOnValueTag );

			addOnDetailsTag.appendChild( addOnTag );
		}
		return addOnDetailsTag; 
	}

	private Node writeAllDependentApplicationsInXML( Document doc )
	{
		Element depAppsTag = doc.createElement("dependent-apps");
		for( Long dependentAppId : appIdVsDependentAppMap.keySet() )
		{
			DependentApp dependentApp =  appIdVsDependentAppMap.get( dependentAppId );
			depAppsTag.appendChild( writeDependentApplicationInXML( doc, dependentApp, dependentAppId ) );
		}
		return depAppsTag;
	}

	private Node writeDependentApplicationInXML( Document doc, DependentApp dependentApp, Long dependentAppId )
	{
		Element depAppTag = doc.createElement("dependent-app");

		Element appName = doc.createElement("app-link-name");
		appName.appendChild(doc.createTextNode( appIdVsNamePairMap.get( dependentAppId ).getRight() ));
		depAppTag.appendChild(appName);

		// prerequisite-apps is always appended, even when the map is empty; only the per-type
		// dependency blocks inside each prerequisite are skipped when empty.
		Element preresuisiteAppsTag = doc.createElement("prerequisite-apps");
		Map<Long, PrerequisiteApp> appIdVsPrerequisiteAppMap = dependentApp.getAppIdVsPrerequisiteAppsMap();
		for( Long prerequisiteAppId : appIdVsPrerequisiteAppMap.keySet() )
		{
			PrerequisiteApp prerequisiteApp = appIdVsPrerequisiteAppMap.get( prerequisiteAppId );
			preresuisiteAppsTag.appendChild( writePrerequisiteAppInXML( doc, prerequisiteApp, prerequisiteAppId ) );
		}
		depAppTag.appendChild( preresuisiteAppsTag );

		return depAppTag;
	}

	private Node writePrerequisiteAppInXML( Document doc, PrerequisiteApp prerequisiteApp, Long prerequisiteAppId )
	{
		Element prerequisiteAppTag = doc.createElement("prerequisite-app");

		Element appName = doc.createElement("app-link-name");
		appName.appendChild( doc.createTextNode( appIdVsNamePairMap.get( prerequisiteAppId ).getRight() ) );
		prerequisiteAppTag.appendChild(appName);

		Set<LookupDependency> lookupDependenciesSet = prerequisiteApp.getLookupDependenciesSet();
		Set<FunctionDependency> functionDependenciesSet = prerequisiteApp.getFunctionDependenciesSet();
		Set<PageComponentDependency> pageComponentDependenciesSet = prerequisiteApp.getPageComponentDependenciesSet();

		// Each dependency kind gets its own block only when its set is non-empty.
		if( lookupDependenciesSet.size() > 0 )
		{
			//Write lookup dependencies
			prerequisiteAppTag.appendChild( writeLookupDependenciesInXML( doc, lookupDependenciesSet ) );
		}
		if( functionDependenciesSet.size() > 0 )
		{
			//Write Function dependencies
			prerequisiteAppTag.appendChild( writeFunctionDependenciesInXML( doc, functionDependenciesSet ) );
		}
		if( pageComponentDependenciesSet.size() > 0 )
		{
			//Write page component dependencies
			prerequisiteAppTag.appendChild( writePageCompDependenciesInXML( doc, pageComponentDependenciesSet ) );
		}
		return prerequisiteAppTag;
	}

	private Node writeLookupDependenciesInXML( Document doc, Set<LookupDependency> lookupDependenciesSet )
	{
		Element lookupdepsTag = doc.createElement("lookup-dependencies");
		// Dependent side is the form and field in the app that depends; prerequisite side is the
		// form and field it looks up.
		for( LookupDependency lookupDep : lookupDependenciesSet )
		{
			Element dependency = doc.createElement("dependency");

			Element dependentElement = doc.createElement("dependent-element");
			//Dependent form name write
			Element srcForm=doc.createElement("form");
			srcForm.appendChild(doc.createTextNode(lookupDep.getDependentFormLinkName()));
			dependentElement.appendChild(srcForm);
			//Dependent Field name write
			Element srcFormField = doc.createElement("field");
			srcFormField.appendChild( doc.createTextNode( lookupDep.getDependentFieldLabelName() ) );
			dependentElement.appendChild(srcFormField);

			Element prerequisiteElement = doc.createElement("prerequisite-element");
			//prerequisite form name write
			Element destForm = doc.createElement("form");
			destForm.appendChild(doc.createTextNode(lookupDep.getPrerequisiteFormLinkName()));
			prerequisiteElement.appendChild(destForm);
			//prerequisite Field name write
			Element destFormField = doc.createElement("field");
			destFormField.appendChild(doc.createTextNode(lookupDep.getPrerequisiteFieldLabelName()));
			prerequisiteElement.appendChild(destFormField);

			dependency.appendChild( dependentElement );
			dependency.appendChild( prerequisiteElement );

			lookupdepsTag.appendChild( dependency );
		}
		return lookupdepsTag;
	}

	private Node writeFunctionDependenciesInXML( Document doc, Set<FunctionDependency>  functionDependencySet)
	{
		Element funcDepsTag = doc.createElement("function-dependencies");
		// Function dependencies record only the prerequisite function name; no dependent-element
		// is written.
		for( FunctionDependency funcDep : functionDependencySet )
		{
			Element dependency = doc.createElement("dependency");

			Element prerequisiteElement = doc.createElement("prerequisite-element");

			Element functionName = doc.createElement("function-name");
			functionName.appendChild( doc.createTextNode( funcDep.getPrerequisiteFunctionName() ) );
			prerequisiteElement.appendChild( functionName );

			dependency.appendChild( prerequisiteElement );

			funcDepsTag.appendChild( dependency );
		}
		return funcDepsTag;
	}

	private Node writePageCompDependenciesInXML( Document doc, Set<PageComponentDependency> pageComponentDependencySet )
	{
		Element pageCompDepsTag = doc.createElement("page-component-dependencies");
		// Dependent side is a page name; prerequisite side is a page component name.
		for( PageComponentDependency pageCompDep : pageComponentDependencySet )
		{
			Element dependency = doc.createElement("dependency");

			Element dependentElement = doc.createElement("dependent-element");
			//Dependent page name write
			Element srcPageName = doc.createElement("page-name");
			srcPageName.appendChild(doc.createTextNode(pageCompDep.getDependentPageName()));
			dependentElement.appendChild(srcPageName);

			Element prerequisiteElement = doc.createElement("prerequisite-element");
			//prerequisite page component name write
			Element destPageName = doc.createElement("page-component-name");
			destPageName.appendChild(doc.createTextNode(pageCompDep.getPrerequisitePageCompName()));
			prerequisiteElement.appendChild(destPageName);

			dependency.appendChild( dependentElement );
			dependency.appendChild( prerequisiteElement );

			pageCompDepsTag.appendChild( dependency );
		}
		return pageCompDepsTag;
	}

	private Node writeCyclesInXML( Document doc )
	{
		Element allCyclesTag = doc.createElement("cycles");

		for( Cycle<Long> cycle : cycles )
		{
			Element cycleTag = doc.createElement("cycle");
			// Each cycle is written as the link names of its vertices in the order
			// getVerticesInCycle returns them.
			for( Vertex<Long> app : cycle.getVerticesInCycle() )
			{
				Element appNameTag = doc.createElement("app-link-name");
				appNameTag.appendChild( doc.createTextNode( appIdVsNamePairMap.get( app.getData() ).getRight() ) );
				cycleTag.appendChild( appNameTag );
			}
			allCyclesTag.appendChild( cycleTag );
		}
		return allCyclesTag;
	}

	private Node writeOrderOfAppsInXML( Document doc )
	{
		Element orderOfAppsTag = doc.createElement("apps");
		for( Long appId : orderOfApps )
		{
			// orderOfApps can hold ids beyond the requested ones; only requested apps are written,
			// in the order orderOfApps gives.
			if( requiredAppIds.contains( appId ) )
			{
				// Left of the pair is used as the display name and right as the link name,
				// matching the getRight() lookups elsewhere.
				com.zoho.commons.ds.collection.Pair<String, String> appDispNameVsAppLinkName = appIdVsNamePairMap.get(appId);
				String appLinkName = appDispNameVsAppLinkName.getRight();
				String appDispName = appDispNameVsAppLinkName.getLeft();
				Element appTag = doc.createElement("app");
				Element appLinkNameTag = doc.createElement("app-link-name");
				appLinkNameTag.appendChild( doc.createTextNode( appLinkName ) );
				appTag.appendChild( appLinkNameTag );
				Element appDispNameTag = doc.createElement("app-disp-name");
				appDispNameTag.appendChild( doc.createTextNode( appDispName ) );
				appTag.appendChild( appDispNameTag );
				orderOfAppsTag.appendChild( appTag );
			}
		}
		return orderOfAppsTag;
	}

	/**
	 * Shared by the lookup and non-lookup lists; tagName picks the wrapper element, and both ids
	 * in each pair are written as link names.
	 */
	private Node writeMissingPairsInXML( Document doc, List<Pair<Long, Long>> missingPairs, String tagName )
	{
		Element missingPairsTag = doc.createElement( tagName );

		for( Pair<Long, Long> pair : missingPairs )
		{
			String leftAppLinkName = appIdVsNamePairMap.get( pair.getLeft() ).getRight();
			String rightAppLinkName = appIdVsNamePairMap.get( pair.getRight() ).getRight();

			Element pairTag = doc.createElement("pair");
			Element leftTag = doc.createElement("left");
			leftTag.appendChild( doc.createTextNode( leftAppLinkName ) );
			pairTag.appendChild( leftTag );
			Element rightTag = doc.createElement("right");
			rightTag.appendChild( doc.createTextNode( rightAppLinkName ) );
			pairTag.appendChild( rightTag );
			missingPairsTag.appendChild( pairTag );
		}
		return missingPairsTag;
	}
	
	
	
}
