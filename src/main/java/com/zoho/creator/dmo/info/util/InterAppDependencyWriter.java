/*
 * Builds W3C DOM elements that describe links between apps, either as lists of app pairs or as a
 * tree of dependent apps, each holding its prerequisite apps with their lookup, function and page
 * dependencies. The public methods create a detached subtree from the given Document and return
 * it, so the caller must append it where it belongs. Every app id looked up must be a key of the
 * id-to-name map, because the right value of its pair is written as the app link name. A missing
 * key throws a NullPointerException. Children appear in the iteration order of the supplied maps
 * and sets, so output order is only as stable as those collections.
 */
package com.zoho.creator.dmo.info.util;

import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.dmo.interAppDependency.DependentApp;
import com.zoho.creator.dmo.interAppDependency.FunctionDependency;
import com.zoho.creator.dmo.interAppDependency.LookupDependency;
import com.zoho.creator.dmo.interAppDependency.PreRequisiteApp;
import com.zoho.creator.dmo.interAppDependency.pageDependency.FormComponentDependency;
import com.zoho.creator.dmo.util.PageComponentDependency;
import com.zoho.creator.dmo.interAppDependency.pageDependency.PageDependency;
import com.zoho.creator.dmo.interAppDependency.pageDependency.PageFunctionDependency;
import com.zoho.creator.dmo.interAppDependency.pageDependency.PanelPresetDependency;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stateless helper with only static methods, so calls can come in any order and share nothing but
 * the Document passed in.
 */
public class InterAppDependencyWriter {

	/**
	 * Writes the given pairs under a missing-lookup-pairs root, using the shared pair writer.
	 */
	public static Node writeMissingLookupPairsInXML(Document doc, List<Pair<Long, Long>> missingPairs,Map<Long, Pair<String, String>> appIdVsNamePairMap){
		return writeMissingPairsInXML(doc, missingPairs, appIdVsNamePairMap, "missing-lookup-pairs");
	}

	/**
	 * Same output shape as the lookup variant, under a missing-non-lookup-pairs root instead.
	 */
	public static Node writeMissingNonLookupPairs(Document doc, List<Pair<Long, Long>> missingPairs,Map<Long, Pair<String, String>> appIdVsNamePairMap){
		return writeMissingPairsInXML(doc, missingPairs, appIdVsNamePairMap, "missing-non-lookup-pairs");
	}
	
	/**
	 * Returns a dependent-apps element with one dependent-app child per map entry, and returns it
	 * even when the map is empty.
	 */
	public static Node writeAllDependentApplicationsInXML(Document doc, Map<Long, DependentApp> appIdVsDependentAppMap,Map<Long, Pair<String, String>> appIdVsNamePairMap){
		Element depAppsTag = doc.createElement("dependent-apps");
		// Each key is passed on as the dependent app's id for the name lookup, so the key, not
		// anything inside DependentApp, decides the written link name.
		for(Long dependentAppId : appIdVsDependentAppMap.keySet()){
			DependentApp dependentApp = appIdVsDependentAppMap.get(dependentAppId);
			depAppsTag.appendChild(writeDependentApplicationInXML(doc, dependentApp,appIdVsNamePairMap,dependentAppId));
		}
		
		return depAppsTag;
	}
	
	/**
	 * Shared writer for both missing-pair roots, which differ only in tagName.
	 */
	private static Node writeMissingPairsInXML(Document doc, List<Pair<Long, Long>> missingPairs,Map<Long, Pair<String, String>> appIdVsNamePairMap, String tagName){
		Element missingPairsTag = doc.createElement(tagName);
		for (Pair<Long, Long> pair : missingPairs) {
			// Each id in the pair must be in the map, or getRight is called on null. For example,
			// the pair (5, 9) with 5 mapped to (x, "appA") and 9 mapped to (y, "appB") becomes a
			// pair element holding left "appA" and right "appB".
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
	 * Emits the dependent app's link name, then a prerequisite-apps wrapper holding one entry per
	 * prerequisite app.
	 */
	private static Node writeDependentApplicationInXML(Document doc, DependentApp dependentApp,Map<Long, Pair<String, String>> appIdVsNamePairMap, Long dependantAppId){
		Element depAppTag = doc.createElement("dependent-app");
		Element appName = doc.createElement("app-link-name");
		appName.appendChild(doc.createTextNode(appIdVsNamePairMap.get(dependantAppId).getRight()));
		depAppTag.appendChild(appName);

		Element prerequisiteAppsTag = doc.createElement("prerequisite-apps");
		// The wrapper is appended even when this map is empty, so a dependent app always has a
		// prerequisite-apps child, possibly with no children.
		Map<Long, PreRequisiteApp> appIdVsPrerequisiteAppMap = dependentApp.getAppIdVsPrerequisiteAppsMap();
		for(Long prerequisiteAppId : appIdVsPrerequisiteAppMap.keySet()){
			PreRequisiteApp prerequisiteApp = appIdVsPrerequisiteAppMap.get(prerequisiteAppId);
			prerequisiteAppsTag.appendChild(writePrerequisiteAppInXML(doc, prerequisiteApp, appIdVsNamePairMap,prerequisiteAppId));
			
		}
		depAppTag.appendChild(prerequisiteAppsTag);
		
		return depAppTag;
	}
	
	
	/**
	 * Writes the prerequisite app's link name, then up to three optional sections:
	 * lookup-dependencies, function-dependencies and page-dependencies, in that fixed order.
	 */
	private static Node writePrerequisiteAppInXML(Document doc, PreRequisiteApp prerequisiteApp,Map<Long, Pair<String, String>> appIdVsNamePairMap, Long prerequisiteAppId){
		Element prerequisiteAppTag = doc.createElement("prerequisite-app");
		Element appName = doc.createElement("app-link-name");
		appName.appendChild(doc.createTextNode(appIdVsNamePairMap.get(prerequisiteAppId).getRight()));
		prerequisiteAppTag.appendChild(appName);
		
		Set<LookupDependency> lookupDependencies  = prerequisiteApp.getLookupDependenciesSet();
		Set<FunctionDependency> functionDependencies  = prerequisiteApp.getFunctionDependenciesSet();
		PageDependency pageDependency  = prerequisiteApp.getPageDependency();
		
		// Each section is written only when it has content, so a prerequisite app with no
		// dependencies of any kind ends up with only its app-link-name child.
		if(!lookupDependencies.isEmpty()){
			prerequisiteAppTag.appendChild(writeLookupDependenciesInXML(doc, lookupDependencies));
		}
		if(!functionDependencies.isEmpty()){
			prerequisiteAppTag.appendChild(writeFunctionDependenciesInXML(doc, functionDependencies));
		}
		
		if(!pageDependency.isEmpty()){
			prerequisiteAppTag.appendChild(writePageDependenciesInXML(doc,pageDependency));
		}
		
		return prerequisiteAppTag;
	}
	
	/**
	 * For each lookup, writes a dependency with a dependent-element and a prerequisite-element,
	 * each holding a form-name and a field-name.
	 */
	private static Node writeLookupDependenciesInXML(Document doc, Set<LookupDependency> lookupDependenciesSet){
		Element lookupdepsTag = doc.createElement("lookup-dependencies");
		for(LookupDependency lookupDep:lookupDependenciesSet){
			Element dependency = doc.createElement("dependency");

			// This side is filled from the dependent form link name and the dependent field label
			// name of the lookup.
			Element dependentElement = doc.createElement("dependent-element");
				Element srcForm = doc.createElement("form-name");
				srcForm.appendChild(doc.createTextNode(lookupDep.getDependentFormLinkName()));
				dependentElement.appendChild(srcForm);
				Element srcFormField = doc.createElement("field-name");
				srcFormField.appendChild(doc.createTextNode(lookupDep.getDependentFieldLabelName()));
				dependentElement.appendChild(srcFormField);
			
			// This side comes from the prerequisite form link name and field label name, so both
			// sides use the same child tags and differ only in their parent.
			Element prerequisiteElement = doc.createElement("prerequisite-element");
				Element destForm = doc.createElement("form-name");
				destForm.appendChild(doc.createTextNode(lookupDep.getPrerequisiteFormLinkName()));
				prerequisiteElement.appendChild(destForm);
				Element destFormField = doc.createElement("field-name");
				destFormField.appendChild(doc.createTextNode(lookupDep.getPrerequisiteFieldLabelName()));
				prerequisiteElement.appendChild(destFormField);
				
			dependency.appendChild(dependentElement);
			dependency.appendChild(prerequisiteElement);
			lookupdepsTag.appendChild(dependency);
		}
		
		return lookupdepsTag;
	}
	
	/**
	 * App-level function dependencies record only the prerequisite function name, with no
	 * dependent-element, unlike the page-level form written further down.
	 */
	private static Node writeFunctionDependenciesInXML(Document doc, Set<FunctionDependency> functionDependencySet){
		Element funcDepsTag = doc.createElement("function-dependencies");
		for(FunctionDependency funcDep:functionDependencySet){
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
	 * Groups up to four page sub-sections in a fixed order: page components, form fields, page
	 * functions and panel presets. An empty set adds no sub-section, but the page-dependencies
	 * element itself is still returned.
	 */
	private static Node writePageDependenciesInXML(Document doc, PageDependency pageDependency){
		Element pageDepsTag = doc.createElement("page-dependencies");
		Set<PageComponentDependency> pageCompDependencies = pageDependency.getPageComponentDependencies();
		if(!pageCompDependencies.isEmpty()){
			pageDepsTag.appendChild(writePageCompDependenciesInXML(doc, pageCompDependencies));
		}
		Set<FormComponentDependency> formCompDependencies = pageDependency.getFormComponentDependencies();
		if(!formCompDependencies.isEmpty()){
			pageDepsTag.appendChild(writeFormCompDependenciesInXML(doc, formCompDependencies));
		}
		Set<PageFunctionDependency> pageFunctionDependencies = pageDependency.getPageFunctionDependencies();
		if(!pageFunctionDependencies.isEmpty()){
			pageDepsTag.appendChild(writePageFunctionDependenciesInXML(doc, pageFunctionDependencies));
		}
		Set<PanelPresetDependency> panelPresetDependencies = pageDependency.getPanelPresetDependencies();
		if(!panelPresetDependencies.isEmpty()){
			pageDepsTag.appendChild(writePanelPresetDependenciesInXML(doc, panelPresetDependencies));
		}
		return pageDepsTag;
	}

	/**
	 * Each page component dependency is written as a dependency holding the dependent page name
	 * and the required page component name.
	 */
	private static Node writePageCompDependenciesInXML(Document doc, Set<PageComponentDependency> pageComponentDependencies){
		Element pageCompDepsTag = doc.createElement("page-component-dependencies");
		for(PageComponentDependency pageCompDep:pageComponentDependencies) {
			Element dependency = doc.createElement("dependency");
			Element prerequisiteElement = doc.createElement("prerequisite-element");
				Element reqPageName = doc.createElement("page-component-name");
				reqPageName.appendChild(doc.createTextNode(pageCompDep.getPageCompName()));
			prerequisiteElement.appendChild(reqPageName);
			// The inner appendChild returns the new element, and the outer call appends that same
			// node again. Under DOM rules, a node already in the tree is first removed, so it ends
			// up as a single child placed before prerequisite-element.
			dependency.appendChild(dependency.appendChild(createDependantPageElement(doc, pageCompDep.getDependantPageName())));
			dependency.appendChild(prerequisiteElement);
			
			pageCompDepsTag.appendChild(dependency);
		}
		return pageCompDepsTag;
	}

	/**
	 * Written under the form-field-dependencies tag. The prerequisite side holds the form name and
	 * the form component name, the latter under field-name.
	 */
	private static Node writeFormCompDependenciesInXML(Document doc, Set<FormComponentDependency> formCompDependencies){
		Element formCompDepsTag = doc.createElement("form-field-dependencies");
		for(FormComponentDependency formCompDep:formCompDependencies) {
			Element dependency = doc.createElement("dependency");
				Element prerequisiteElement = doc.createElement("prerequisite-element");
				Element reqFormName = doc.createElement("form-name");
				reqFormName.appendChild(doc.createTextNode(formCompDep.getFormName()));
				prerequisiteElement.appendChild(reqFormName);
				Element reqFieldName = doc.createElement("field-name");
				reqFieldName.appendChild(doc.createTextNode(formCompDep.getFormCompName()));
				prerequisiteElement.appendChild(reqFieldName);
				
			// As with page components, the repeated append leaves one dependent-element child,
			// placed before prerequisite-element.
			dependency.appendChild(dependency.appendChild(createDependantPageElement(doc, formCompDep.getDependantPageName())));
			dependency.appendChild(prerequisiteElement);
			formCompDepsTag.appendChild(dependency);
		}
		return formCompDepsTag;
	}

	/**
	 * This reuses the function-dependencies tag name of the app-level writer. It sits inside
	 * page-dependencies and also carries a dependent-element, so readers must tell the two apart
	 * by parent.
	 */
	private static Node writePageFunctionDependenciesInXML(Document doc, Set<PageFunctionDependency> pageFunctionDependencies){
		Element functionalDepsTag = doc.createElement("function-dependencies");
		for(PageFunctionDependency pageFunctionDep:pageFunctionDependencies) {
			Element dependency = doc.createElement("dependency");
				Element prerequisiteElement = doc.createElement("prerequisite-element");
					Element reqFunctionName = doc.createElement("function-name");
					reqFunctionName.appendChild(doc.createTextNode(pageFunctionDep.getFunctionName()));
				prerequisiteElement.appendChild(reqFunctionName);
			// The dependent page comes first, matching the child order of the other page-level
			// writers.
			dependency.appendChild(createDependantPageElement(doc, pageFunctionDep.getDependantPageName()));
			dependency.appendChild(prerequisiteElement);
			
			functionalDepsTag.appendChild(dependency);
		}
		return functionalDepsTag;
	}

	/**
	 * Each panel preset dependency pairs the dependent page with the required preset name under
	 * panel-preset-name.
	 */
	private static Node writePanelPresetDependenciesInXML(Document doc, Set<PanelPresetDependency> panelPresetDependencies){
		Element panelPresetDepsTag = doc.createElement("panel-preset-dependencies");
		for(PanelPresetDependency panelPresetDep:panelPresetDependencies) {
			Element dependency = doc.createElement("dependency");
				Element prerequisiteElement = doc.createElement("prerequisite-element");
					Element reqPresetName = doc.createElement("panel-preset-name");
					reqPresetName.appendChild(doc.createTextNode(panelPresetDep.getPresetName()));
				prerequisiteElement.appendChild(reqPresetName);
		
			dependency.appendChild(createDependantPageElement(doc, panelPresetDep.getDependantPageName()));
			dependency.appendChild(prerequisiteElement);
			panelPresetDepsTag.appendChild(dependency);
		}
		return panelPresetDepsTag;
	}
	
	

	/**
	 * Shared by all four page-level writers, so the dependent side always has the form
	 * dependent-element with a page-name child.
	 */
	private static Node createDependantPageElement(Document doc, String dependantPageName) {
		Element dependentElement = doc.createElement("dependent-element");
		Element reqPageName = doc.createElement("page-name");
			reqPageName.appendChild(doc.createTextNode(dependantPageName));
		dependentElement.appendChild(reqPageName);
		return dependentElement;
	}
}
