/*
 * Gathers account-level backup metadata (space type, admin identity, plan number, a flag from
 * GAppsIntegrationUtil and, for reserved workspaces, inter-app dependency results) and moves it to
 * and from an XML info document. The app-id-list constructor builds from live services: it first
 * runs the scope-id constructor for the space and admin fields, then reads the plan and runs
 * construct() to fill the dependency maps, cycles, order and missing pairs. constructXML writes
 * these under the info root that BasicInfo produces, and the Document constructor reads the same
 * tags back through processAccountInfo. Only construct() fills the dependency fields, so an
 * instance read from a Document carries none of them.
 */
package com.zoho.creator.dmo.info;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.ds.graph.Cycle;
import com.zoho.commons.ds.graph.Vertex;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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

public class AccountInfo extends Info
{
	private Integer spaceType;
	private String adminEmailId;
	private Long adminZuid;
	private List<Long> includedAppIds;
	private List<String> includedAppLinkNames;
	private Integer planNumber;
	private Boolean isGappsDomainUser;
	/**
	 * Set only when reading a document, and its keys also become includedAppLinkNames.
	 */
	private Map<String, String> appLinkNameVsAppDispNames;
	
	/**
	 * Keyed by app id; the left of each pair is the display name and the right is the link name,
	 * as writeOrderOfAppsInXML reads them.
	 */
	private Map<Long, Pair<String, String>> appIdVsNamePairMap;
	private Map<Long, DependentApp> appIdVsDependentAppMap;
	private List<Cycle<Long>> cycles;
	/**
	 * App ids in the order returned by InterAppDependencies; it may hold ids outside
	 * includedAppIds, which writeOrderOfAppsInXML skips.
	 */
	private List<Long> orderOfApps;
	private List<Pair<Long, Long>> missingLookupPairs;
	private List<Pair<Long, Long>> missingNonLookupPairs;
	private Boolean isSpaceReserved;
	/**
	 * Plan details as JSON, set only for non-reserved spaces, either from the ZID details or, when
	 * reading a document, from the plan-info CDATA.
	 */
	private JSONObject zuidVsPlanJson;
	
	public AccountInfo(Long scopeId) throws Exception
	{
		// Resolves the Creator user id for the scope id, then loads the ZID details that hold the
		// space type, the workspace flag and the per-zuid plan data.
		ZIDDetails spaceInfo = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId));
		spaceType = spaceInfo.getSpaceidsEntity().getType();
		isSpaceReserved = spaceInfo.getIsWorkspaceCreated();
		// A reserved workspace takes its admin from the account's super admin. Otherwise the admin
		// zuid comes from the space, its email comes from the IAM user record, and the plan JSON
		// is kept for the plan-info tag.
		if(isSpaceReserved == true){
			adminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
			adminEmailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
		}
		else{
			zuidVsPlanJson = new JSONObject(spaceInfo.getZuidVsPlan());
			adminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeId);
			adminEmailId = CreatorIAMUtil.getUserByZuid(adminZuid).getPrimaryEmail();
		}
	}

	public AccountInfo(List<Long> includedAppIds) throws Exception
	{
		// Runs the scope-id constructor with the current space id, so the space and admin fields
		// are set before the plan and dependency data.
		this(AppCreatorUtil.getZohoSpaceId());
		this.includedAppIds = includedAppIds;
		// A current plan number of 0 maps to the FREE plan's number; any other value, such as 3,
		// is stored as is.
		planNumber = ZCPlanMeta.getInstance().getCurrentPlanNo().intValue()==0?CreatorPlan.FREE.getPlanNo():ZCPlanMeta.getInstance().getCurrentPlanNo().intValue();
		isGappsDomainUser = GAppsIntegrationUtil.isGAppsDomainUser(AppCreatorUtil.getZohoSpaceId().toString());
		// Must come after the includedAppIds assignment, because construct() builds the
		// dependencies from that list.
		construct(); 
	}

	public AccountInfo(Document document) throws Exception
	{
		// Created before processAccountInfo, which appends the link names it finds in the
		// document.
		includedAppLinkNames = new ArrayList<String>();
		setBasicInfo(new BasicInfo(document));
	    processAccountInfo(document);
	}
	
	public Integer getSpaceType()
	{
		return spaceType;
	}
	
	public void setSpaceType(Integer spaceType) 
	{
		this.spaceType = spaceType;
	}

	public String getAdminEmailId() 
	{
		return adminEmailId;
	}
	
	public Long getAdminZuid() 
	{
		return adminZuid;
	}
	
	public Integer getPlanNumber()
	{
		return planNumber;
	}
	
	public boolean isGappsDomainUser()
	{
		return isGappsDomainUser.booleanValue();
	}
	
	public List<String> getIncludedAppLinkNames()
	{
		return includedAppLinkNames;
	}
	
	public Map<String, String> getAppLinkNameVsAppDispNames()
	{
		return appLinkNameVsAppDispNames;
	}
	
	public Boolean isSpaceReserved()
	{
		return isSpaceReserved;
	}
	
	public String getPublicDBPlanDetails()
	{
		return zuidVsPlanJson.toString();
	}

	@Override
	public Document constructXML() throws Exception 
	{
		// Starts from the document that BasicInfo builds and appends to its first info element.
		Document infoDoc = getBasicInfo().constructInfoDocument();
		
		Element root = (Element)infoDoc.getElementsByTagName("info").item(0);
		
		Element spaceInfoTag = infoDoc.createElement("space-info");
		root.appendChild(spaceInfoTag);
	
		// Space fields go under space-info and null ones are left out, so a document read back
		// keeps those fields null.
		addElementIfNotNull(infoDoc, spaceInfoTag, "space-type", spaceType);
		addElementIfNotNull(infoDoc, spaceInfoTag, "admin-email-Id", adminEmailId);
		addElementIfNotNull(infoDoc, spaceInfoTag, "admin-zuid", adminZuid);
		addElementIfNotNull(infoDoc, spaceInfoTag, "space-reserved", isSpaceReserved);
		
		addElementIfNotNull(infoDoc, root, "plan-number", planNumber);
		addElementIfNotNull(infoDoc, root, "g-apps-domain-user", isGappsDomainUser);
		
		// Reserved spaces get the dependency sections, each written only when non-empty; other
		// spaces get the plan JSON as a CDATA section instead.
		if(isSpaceReserved() == true){
			
			Element accountAppsInfoTag = infoDoc.createElement("account-apps-info");
			root.appendChild(accountAppsInfoTag);
	
			if(appIdVsDependentAppMap.isEmpty() == false) {
				accountAppsInfoTag.appendChild(InterAppDependencyWriter.writeAllDependentApplicationsInXML(infoDoc, appIdVsDependentAppMap, appIdVsNamePairMap));
			}
			
			if(cycles.isEmpty() == false) {
				accountAppsInfoTag.appendChild(writeCyclesInXML(infoDoc));
			}
			
			if(Objects.nonNull(orderOfApps) && orderOfApps.isEmpty() == false) {
				accountAppsInfoTag.appendChild(writeOrderOfAppsInXML(infoDoc));
			}
			
			if(missingLookupPairs.isEmpty() == false) {
				accountAppsInfoTag.appendChild(InterAppDependencyWriter.writeMissingLookupPairsInXML(infoDoc, missingLookupPairs, appIdVsNamePairMap));
			}
			
			if(missingNonLookupPairs.isEmpty() == false) {
				accountAppsInfoTag.appendChild(InterAppDependencyWriter.writeMissingNonLookupPairs(infoDoc, missingNonLookupPairs, appIdVsNamePairMap));
			}
		}
		else{
			Element planInfo = infoDoc.createElement("plan-info");
			planInfo.appendChild(infoDoc.createCDATASection(zuidVsPlanJson.toString()));
			root.appendChild(planInfo);
		}
		
		return infoDoc;
	}
	
	/**
	 * Writes value.toString() as the text of a new tagName child; for example Boolean true becomes
	 * "true", which Boolean.parseBoolean reads back in processAccountInfo.
	 */
	private void addElementIfNotNull(Document infoDoc, Element parentElement, String tagName, Object value) {
	    if (value != null) {
	        Element element = infoDoc.createElement(tagName);
	        element.appendChild(infoDoc.createTextNode(value.toString()));
	        parentElement.appendChild(element);
	    }
	}
	private void construct() throws Exception
    {     
		// Fills the dependencies for the included apps, then checks cycles and computes the app
		// order; the fields below are copied only after both steps.
		InterAppDependencies interAppDependencies = new InterAppDependencies(includedAppIds, BackupRestoreUtil.getAccountPopulationType());
		interAppDependencies.fillDependencies();
		interAppDependencies.checkCyclesAndFillOrderOfApps();
		appIdVsDependentAppMap = interAppDependencies.getAppIdVsDependentAppMap();
		cycles = interAppDependencies.getCycles();
		orderOfApps = interAppDependencies.getOrderOfAppIds();
		missingLookupPairs = interAppDependencies.getMissingLookupPairs();
		missingNonLookupPairs = interAppDependencies.getMissingNonLookupPairs();
		// Names are looked up for both required and missing app ids, so the writers can print
		// names for apps outside includedAppIds as well.
		appIdVsNamePairMap = BackupRestoreUtil.getAppIdVsNamePairMap(interAppDependencies.getRequiredAndMissingAppIds());
   }     
	
	
	/**
	 * Writes one cycle element per cycle, listing the app link name of each vertex taken from the
	 * right side of its name pair.
	 */
	private Node writeCyclesInXML(Document doc) {
		Element allCyclesTag = doc.createElement("cycles");
		for(Cycle<Long> cycle : cycles){
			
			Element cycleTag = doc.createElement("cycle");
			for(Vertex<Long> app : cycle.getVerticesInCycle()){
				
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
		for(Long appId : orderOfApps){
			
			// Example: with orderOfApps [7, 3, 9] and includedAppIds [3, 9], only 3 and 9 are
			// written, in that order.
			if(includedAppIds.contains(appId)){//to avoid the missing dependent applications order in the xml
				
				Pair<String, String> appDispNameVsAppLinkName = appIdVsNamePairMap.get(appId);
				String appLinkName = appDispNameVsAppLinkName.getRight();
				String appDispName = appDispNameVsAppLinkName.getLeft();
				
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
	 * Finds each tag by name anywhere in the document, so the nesting under space-info does not
	 * matter, and uses only the first match; an absent tag leaves its field as it was.
	 */
	public void processAccountInfo(Document acctInfoDocument) 
	{
		NodeList nodeList;
		Node node;
		
		nodeList=acctInfoDocument.getElementsByTagName("space-type");
		if (nodeList.getLength()>0){
			if((node=nodeList.item(0))!=null){
				// The first child is the text node written by addElementIfNotNull, and
				// getNodeValue returns its string.
				spaceType = Integer.parseInt(node.getFirstChild().getNodeValue());
			 }
		}
		
		nodeList=acctInfoDocument.getElementsByTagName("admin-email-Id");
		if (nodeList.getLength()>0){
			if((node=nodeList.item(0))!=null){
				adminEmailId = node.getFirstChild().getNodeValue();
			 }
		}
		
		nodeList=acctInfoDocument.getElementsByTagName("admin-zuid");
		if(nodeList.getLength()>0) {
			if((node=nodeList.item(0))!=null) {
				adminZuid=Long.parseLong(node.getFirstChild().getNodeValue());
			}
		}
		
		nodeList=acctInfoDocument.getElementsByTagName("space-reserved");
		if(nodeList.getLength()>0) {
			if((node=nodeList.item(0))!=null) {
				isSpaceReserved=Boolean.parseBoolean(node.getFirstChild().getNodeValue());
			}
		}
		
		nodeList=acctInfoDocument.getElementsByTagName("plan-info");
		if(nodeList.getLength()>0) {
			if((node=nodeList.item(0))!=null) {
				// Uses getTextContent rather than the first child's value because this element
				// holds a CDATA section of JSON.
				zuidVsPlanJson=new JSONObject(node.getTextContent());
			}
		}
		
		nodeList=acctInfoDocument.getElementsByTagName("plan-number");
		if(nodeList.getLength()>0) {
			if((node=nodeList.item(0))!=null) {
				planNumber = Integer.parseInt(node.getFirstChild().getNodeValue());
			}
		}
		
		nodeList=acctInfoDocument.getElementsByTagName("g-apps-domain-user");
		if(nodeList.getLength()>0) {
			if((node=nodeList.item(0))!=null) {
				isGappsDomainUser=Boolean.parseBoolean(node.getFirstChild().getNodeValue());
			}
		}
		
		// BackupRestoreUtil reads the app name map from the same document, and its keys become the
		// included link names.
		appLinkNameVsAppDispNames = BackupRestoreUtil.getAppLinkNameVsDisplayNames(acctInfoDocument);
		includedAppLinkNames.addAll(appLinkNameVsAppDispNames.keySet());
	}
	
}
