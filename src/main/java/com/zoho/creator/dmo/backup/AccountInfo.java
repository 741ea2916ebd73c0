/*
 * Collects an account's backup details into XML and reads them back. The ID-based constructor
 * reads live account data: space type, super admin email and ZUID, plan number and the Google Apps
 * domain flag. It then calls construct to work out dependencies, cycles, app order and missing
 * pairs among the given apps, and constructXML appends all of this under the "info" root made by
 * the basic info. The Document-based constructor reads the scalar tags and the ordered "apps" list
 * back from such a document. constructXML dereferences the dependency map, cycles and missing-pair
 * lists, which only construct assigns.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.cpa.clib.graph.Cycle;
import com.zoho.creator.cpa.clib.graph.Vertex;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.DependentApp;
import com.zoho.creator.dmo.util.FunctionDependency;
import com.zoho.creator.dmo.util.LookupDependency;
import com.zoho.creator.dmo.util.PageComponentDependency;
import com.zoho.creator.dmo.util.PrerequisiteApp;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AccountInfo extends Info {
	
	private Integer spaceType;
	private String adminEmailId;
	private Long adminZuid;
	private List<Long> includedAppIds;
	private List<String> includedAppLinkNames;
	private Integer planNumber;
	private boolean isGappsDomainUser;
	/**
	 * Created eagerly because processAccountInfo puts into it directly. The ID-based path never
	 * fills it, so it stays empty there.
	 */
	private Map<String,String> appLinkNameVsAppDispNameMap = new HashMap<>();
	
	/**
	 * Keyed by app ID, with the display name on the left and the link name on the right, as
	 * writeOrderOfAppsInXML unpacks it. Every writer below turns IDs into link names through this
	 * map.
	 */
	private Map<Long, com.zoho.commons.ds.collection.Pair<String,String>> appIdVsNamePairMap;
	private Map<Long, DependentApp> appIdVsDependentAppMap;
	private List<Cycle<Long>> cycles;
	/**
	 * May be null, which constructXML checks before writing the apps list. The other dependency
	 * fields are used without a null check.
	 */
	private List<Long> orderOfApps;
	/**
	 * Each pair holds two app IDs, written out as the link names of the left and right apps.
	 */
	private List<Pair<Long,Long>> missingLookupPairs;
	private List<Pair<Long,Long>> missingNonLookupPairs;
	
	public AccountInfo(List<Long> includedAppIds) throws Exception{
		spaceType = SpaceUtil.getSpaceType(AppCreatorUtil.getZohoSpaceId());
		adminEmailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
		adminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
		this.includedAppIds = includedAppIds;
		// A current plan number of 0 is stored as the FREE plan's number, while any other value is
		// kept. For example, 0 becomes CreatorPlan.FREE.getPlanNo() and 3 stays 3.
		planNumber = (ZCPlanMeta.getInstance().getCurrentPlanNo().intValue() == 0) ? CreatorPlan.FREE.getPlanNo() : ZCPlanMeta.getInstance().getCurrentPlanNo().intValue();
		isGappsDomainUser = GAppsIntegrationUtil.isGAppsDomainUser(AppCreatorUtil.getZohoSpaceId().toString());

 		// Runs last because construct reads includedAppIds, which is assigned above.
 		construct();
	}

	public AccountInfo(Document document) throws Exception{
		// The list must exist before processAccountInfo appends to it. On the ID-based path it is
		// never created and stays null.
		includedAppLinkNames = new ArrayList<String>();
		// The basic info is parsed from the same document as the account fields.
		setBasicInfo(new BasicInfo(document));
		processAccountInfo(document);
	}

	public Integer getSpaceType() {
		return spaceType;
	}

	public String getAdminEmailId() {
		return adminEmailId;
	}

	public Long getAdminZuid() {
		return adminZuid;
	}
	
	public Integer getPlanNumber(){
		return planNumber;
	}
	
	public boolean isGappsDomainUser(){
		return isGappsDomainUser;
	}

	public List<String> getIncludedAppLinkNames() {
		return includedAppLinkNames;
	}

	public Map<String, String> getAppLinkNameVsAppDispNameMap() {
		return appLinkNameVsAppDispNameMap;
	}

	@Override
	public Document constructXML() throws Exception {
		// Takes the first "info" element of the basic-info document as the root. Every tag below
		// hangs from it or from space-info.
		Document infoDoc = getBasicInfo().constructInfoDocument();
		Element root = (Element) infoDoc.getElementsByTagName("info").item(0);
		Element spaceInfoTag = infoDoc.createElement("space-info");
		root.appendChild(spaceInfoTag);
		
		// These locals shadow the fields of the same names, so the field values are read through
		// this.
		Element spaceType = infoDoc.createElement("space-type");
		spaceType.appendChild(infoDoc.createTextNode(this.spaceType.toString()));
		spaceInfoTag.appendChild(spaceType);
		
		Element adminEmailId = infoDoc.createElement("admin-email-Id");
		adminEmailId.appendChild(infoDoc.createTextNode(this.adminEmailId));
		spaceInfoTag.appendChild(adminEmailId);
		
		Element adminZuid = infoDoc.createElement("admin-zuid");
		adminZuid.appendChild(infoDoc.createTextNode(this.adminZuid.toString()));
		spaceInfoTag.appendChild(adminZuid);
		
		Element planNoTag = infoDoc.createElement("plan-number");
		planNoTag.appendChild(infoDoc.createTextNode(planNumber.toString()));
		root.appendChild(planNoTag);
		
		Element gAppsDomainUserTag = infoDoc.createElement("g-apps-domain-user");
		gAppsDomainUserTag.appendChild(infoDoc.createTextNode(String.valueOf(isGappsDomainUser)));
		root.appendChild(gAppsDomainUserTag);
		
		// Children are added in a fixed order: dependent apps, cycles, app order, missing lookup
		// pairs, then missing non-lookup pairs. Each is added only when its data is non-empty, so
		// account-apps-info can be left empty.
		Element accountAppsInfoTag = infoDoc.createElement("account-apps-info");
		root.appendChild(accountAppsInfoTag);
		
		// add the dependent apps info
		if(appIdVsDependentAppMap.size() > 0)
			accountAppsInfoTag.appendChild(writeAllDependentApplicationsInXML(infoDoc));
		
		// add all the cycles info
		if(!cycles.isEmpty())
		  accountAppsInfoTag.appendChild(writeCyclesInXML(infoDoc));
		
		// add the order of apps info
		if(orderOfApps != null && orderOfApps.size() > 0)
			accountAppsInfoTag.appendChild(writeOrderOfAppsInXML(infoDoc));
		
		// add the missing lookup pairs info
		if(missingLookupPairs.size() > 0)
			accountAppsInfoTag.appendChild(writeMissingPairsInXML(infoDoc,missingLookupPairs,"missing-lookup-pairs"));
		
		// add the missing non-lookup pairs info
		if(missingNonLookupPairs.size() > 0)
			accountAppsInfoTag.appendChild(writeMissingPairsInXML(infoDoc,missingNonLookupPairs,"missing-non-lookup-pairs"));
		
		return infoDoc;
	}
	
	private void construct() throws Exception{
		
		// The getters below are read only after fillDependencies and checkCyclesAndFillOrderOfApps
		// have both run on this instance.
		InterAppDependencies interAppDependencies = new InterAppDependencies(includedAppIds, BackupRestoreUtil.getAccountPopulationType());
		interAppDependencies.fillDependencies();
		interAppDependencies.checkCyclesAndFillOrderOfApps();
		appIdVsDependentAppMap = interAppDependencies.getAppIdVsDependentAppMap();
		cycles = interAppDependencies.getCycles();
		orderOfApps = interAppDependencies.getOrderOfAppIds();
		missingLookupPairs = interAppDependencies.getMissingLookupPairs();
		// The name map built next covers the required and missing app IDs. Any ID passed to a
		// writer below that is not in it makes getRight fail with a NullPointerException.
		missingNonLookupPairs = interAppDependencies.getMissingNonLookupPairs();
		
		// To store vertices and their respective details 
		appIdVsNamePairMap = BackupRestoreUtil.getAppIdVsNamePairMap(interAppDependencies.getRequiredAndMissingAppIds());

	}
	
	/**
	 * Emits one dependent-app element per map entry, following the key iteration order of the map
	 * that InterAppDependencies returns.
	 */
	private Node writeAllDependentApplicationsInXML(Document doc){
		
		Element depAppsTag = doc.createElement("dependent-apps");
		for(Long dependentAppId: appIdVsDependentAppMap.keySet()){
			DependentApp dependentApp = appIdVsDependentAppMap.get(dependentAppId);
			depAppsTag.appendChild(writeDependentApplicationInXML(doc,dependentApp,dependentAppId));
		}
			
		return depAppsTag;
	}
	
	private Node writeDependentApplicationInXML(Document doc,DependentApp dependentApp,Long dependentAppId){
		
		Element depAppTag = doc.createElement("dependent-app");
		
		Element appName = doc.createElement("app-link-name");
		appName.appendChild(doc.createTextNode(appIdVsNamePairMap.get(dependentAppId).getRight()));
		depAppTag.appendChild(appName);
		
		// The prerequisite-apps element is appended even when the map has no entries.
		Element preresuisiteAppsTag = doc.createElement("prerequisite-apps");
		Map<Long,PrerequisiteApp> appIdVsPrerequisiteAppMap = dependentApp.getAppIdVsPrerequisiteAppsMap();
		for(Long prerequisiteAppId: appIdVsPrerequisiteAppMap.keySet()){
			PrerequisiteApp prerequisiteApp = appIdVsPrerequisiteAppMap.get(prerequisiteAppId);
			preresuisiteAppsTag.appendChild(writePrerequisiteAppInXML(doc,prerequisiteApp,prerequisiteAppId));
		}
		
		depAppTag.appendChild(preresuisiteAppsTag);
		return depAppTag;
	}
	
	/**
	 * A lookup, function or page-component section is written only if its set is non-empty, and
	 * the sections always appear in that order.
	 */
	private Node writePrerequisiteAppInXML(Document doc,PrerequisiteApp prerequisiteApp,Long prerequisiteAppId){
		
		Element prerequisiteAppTag = doc.createElement("prerequisite-app");
		
		Element appName = doc.createElement("app-link-name");
		appName.appendChild(doc.createTextNode(appIdVsNamePairMap.get(prerequisiteAppId).getRight()));
		prerequisiteAppTag.appendChild(appName);
		
		Set<LookupDependency> lookupDependenciesSet = prerequisiteApp.getLookupDependenciesSet();
		Set<FunctionDependency> functionDependenciesSet = prerequisiteApp.getFunctionDependenciesSet();
		Set<PageComponentDependency> pageComponentDependenciesSet = prerequisiteApp.getPageComponentDependenciesSet();

		if(lookupDependenciesSet.size()>0)
			prerequisiteAppTag.appendChild(writeLookupDependenciesInXML(doc,lookupDependenciesSet));
		if(functionDependenciesSet.size()>0)
			prerequisiteAppTag.appendChild(writeFunctionDependenciesInXML(doc,functionDependenciesSet));
		if(pageComponentDependenciesSet.size()>0)
			prerequisiteAppTag.appendChild(writePageCompDependenciesInXML(doc,pageComponentDependenciesSet));
		
		return prerequisiteAppTag;
	}
	
	/**
	 * Each lookup dependency becomes a dependency element that pairs the dependent form and field
	 * with the prerequisite form and field. The same "form" and "field" tag names are used on both
	 * sides.
	 */
	private Node writeLookupDependenciesInXML(Document doc,Set<LookupDependency> lookupDependenciesSet){
		
		Element lookupdepsTag = doc.createElement("lookup-dependencies");
		
		for(LookupDependency lookupDep: lookupDependenciesSet){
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
	 * Function dependencies carry only a prerequisite-element holding the function name, with no
	 * dependent-element.
	 */
	private Node writeFunctionDependenciesInXML(Document doc,Set<FunctionDependency> functionDependencySet){
		
		Element funcDepsTag = doc.createElement("function-dependencies");
		for(FunctionDependency funcDep: functionDependencySet){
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
	 * Each dependency links a dependent page name to the name of a prerequisite page component.
	 */
	private Node writePageCompDependenciesInXML(Document doc,Set<PageComponentDependency> pageComponentDependencySet){
		
		Element pageCompDepsTag = doc.createElement("page-component-dependencies");
		for(PageComponentDependency pageCompDep: pageComponentDependencySet){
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
	
	/*
	 * <cycle>
     *    <app-link-name></app-link-name>
     *    <app-link-name></app-link-name>
	 * </cycle>
	 */
	
	private Node writeCyclesInXML(Document doc){
		
		// Each cycle lists the link names of its vertices in the order getVerticesInCycle returns
		// them. The vertex data is the app ID used to look up the name.
		Element allCyclesTag = doc.createElement("cycles");
		
		for(Cycle<Long> cycle: cycles){
			Element cycleTag = doc.createElement("cycle");
			
			for(Vertex<Long> app: cycle.getVerticesInCycle()){
				Element appNameTag = doc.createElement("app-link-name");
				appNameTag.appendChild(doc.createTextNode(appIdVsNamePairMap.get(app.getData()).getRight()));
				cycleTag.appendChild(appNameTag);
			}
			
			allCyclesTag.appendChild(cycleTag);
		}
		return allCyclesTag;
	}
	
	/*
	 * <apps>
	 * 		<app>
	 * 			<app-link-name></app-link-name>
	 * 			<app-disp-name></app-disp-name>
	 * 		</app>
	 * </apps>
	 */
	private Node writeOrderOfAppsInXML(Document doc){
		
		Element orderOfAppsTag = doc.createElement("apps");
		
		for(Long appId: orderOfApps){
			
			// Only IDs that were explicitly included are written, in the computed order. For
			// example, order [5, 9, 3] with included [3, 5] yields app 5 and then app 3, while app
			// 9 is skipped. contains scans the list, so each check is linear in its size.
			if(includedAppIds.contains(appId)){
				com.zoho.commons.ds.collection.Pair<String, String> appDispNameVsAppLinkName = appIdVsNamePairMap.get(appId);
				// The right side of the pair is the link name and the left side is the display
				// name, matching the app-link-name and app-disp-name tags.
				String appLinkName = (String)appDispNameVsAppLinkName.getRight();
				String appDispName = (String) appDispNameVsAppLinkName.getLeft();
				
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
	
	/*
	 * <missing-lookup-pairs>
	 * 		<pair>
	 *    		<left>app-link_name</left>
	 *    		<right>app-link_name</right>
	 *    	</pair>
	 * </missing-lookup-pairs>
	 * 
	 * <missing-non-lookup-pairs>
	 * 		<pair>
	 *    		<left>app-link_name</left>
	 *    		<right>app-link_name</right>
	 *    	</pair>
	 * </missing-non-lookup-pairs>
	 */
	private Node writeMissingPairsInXML(Document doc,List<Pair<Long,Long>> missingPairs,String tagName){
		
		// The caller passes the tag name, so the same writer produces both the lookup and the
		// non-lookup missing-pair sections.
		Element missingPairsTag = doc.createElement(tagName);
		
		for(Pair<Long,Long> pair: missingPairs){
			// Both IDs of every pair must be keys in the name map.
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
	 * Each scalar is taken from the first element of its tag name anywhere in the document. A
	 * missing tag leaves the field as it was: null for the boxed fields, false for the flag. A tag
	 * that is present must have a text child, and numeric tags must parse as numbers, or
	 * NumberFormatException is thrown.
	 */
	public void processAccountInfo(Document acctInfoDocument){
		
		NodeList nodeList = acctInfoDocument.getElementsByTagName("space-type");
		if(nodeList.getLength()>0){
			Node node = nodeList.item(0);
			if(node!=null){
				spaceType = Integer.parseInt(node.getFirstChild().getNodeValue());
			}
		}

		nodeList = acctInfoDocument.getElementsByTagName("admin-email-Id");
		if(nodeList.getLength()>0){
			Node node = nodeList.item(0);
			if(node!=null){
				adminEmailId = node.getFirstChild().getNodeValue();
			}
		}

		nodeList = acctInfoDocument.getElementsByTagName("admin-zuid");
		if(nodeList.getLength()>0){
			Node node = nodeList.item(0);
			if(node!=null){
				adminZuid = Long.parseLong(node.getFirstChild().getNodeValue());
			}
		}
		
		nodeList = acctInfoDocument.getElementsByTagName("plan-number");
		if(nodeList.getLength()>0){
			Node node = nodeList.item(0);
			if(node!=null){
				planNumber = Integer.parseInt(node.getFirstChild().getNodeValue());
			}
		}
		
		nodeList = acctInfoDocument.getElementsByTagName("g-apps-domain-user");
		if(nodeList.getLength()>0){
			Node node = nodeList.item(0);
			if(node!=null){
				// parseBoolean gives true only for "true" in any letter case; any other text gives
				// false.
				isGappsDomainUser = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
			}
		}
		
		// Only the first "apps" element is read. Its "app" elements are found at any depth below
		// it, and their document order is kept in includedAppLinkNames.
		NodeList appsTag = acctInfoDocument.getElementsByTagName("apps");
		if(appsTag.getLength() > 0){
			
			Element apps = (Element) appsTag.item(0);
			NodeList appList = apps.getElementsByTagName("app");
			for(int i=0;i<appList.getLength();i++){
				Element app = (Element) appList.item(i);
				
				NodeList appLinkNameTag = app.getElementsByTagName("app-link-name");
				// Each app must contain both an app-link-name and an app-disp-name element.
				// getTextContent joins the text of all descendants.
				String appLinkName = appLinkNameTag.item(0).getTextContent();
				
				appLinkNameTag = app.getElementsByTagName("app-disp-name");
				String appDisplayName = appLinkNameTag.item(0).getTextContent();
				
				// A repeated link name is added to the list twice, but the map keeps only the
				// display name from its last occurrence.
				includedAppLinkNames.add(appLinkName);
				appLinkNameVsAppDispNameMap.put(appLinkName, appDisplayName);
			}
		}
	}

}
