/*
 * Supplies the application-level component types in a fixed order. getFeatureSet builds a new
 * LinkedHashSet on each call, stores it in the inherited featureSet field and returns it. Grouped
 * types are added in sequence: forms, views, reports, workflows, functions, app structure, pages,
 * section order, roles and profiles, extension, icon, themes, localization, widgets, messages and
 * variables. CONNECTION is appended last, only when DevZoneWorkspaceUtil reports a C6 DevZone
 * account.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.FeatureSetType;

import java.util.LinkedHashSet;
import java.util.Set;

public class AppFeatureSet extends FeatureSet {
    
	protected AppFeatureSet(FeatureSetType featureSetType) {
		super(featureSetType);
	}
	
	public static AppFeatureSet getInstance(FeatureSetType featureSetType){
		return new AppFeatureSet(featureSetType);
	}
	
	@Override
	public Set<CreatorComponentType> getFeatureSet() {
		// A new set on each call keeps repeated calls from adding onto an earlier result.
		// LinkedHashSet keeps the add order and ignores a repeated constant.
		Set<CreatorComponentType> list = new LinkedHashSet<CreatorComponentType>();
		
		//Forms
		list.add(PackageConstants.CreatorComponentType.FORM);
		// Inside each group the parent type comes first, followed by its device configurations,
		// its fields and buttons, and then their order entries.
		list.add(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION);
		list.add(PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION);
		list.add(PackageConstants.CreatorComponentType.FORMFIELD);
		list.add(PackageConstants.CreatorComponentType.FORMBUTTON);
		list.add(PackageConstants.CreatorComponentType.FORMFIELDORDER);
		list.add(PackageConstants.CreatorComponentType.FORMBUTTONORDER);
		
		//Views
		list.add(PackageConstants.CreatorComponentType.VIEW);
		list.add(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION);
		list.add(PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION);
		
		//Reports
		list.add(PackageConstants.CreatorComponentType.REPORT);
		list.add(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION);
		list.add(PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION);
		
		//Workflows
		list.add(PackageConstants.CreatorComponentType.FORMWORKFLOW);
		list.add(PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW);
		list.add(PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW);
		list.add(PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW);
		list.add(PackageConstants.CreatorComponentType.REPORT_WORKFLOW);
		list.add(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW);
		// Ordering entries come right after the workflow type they order, as with
		// BATCHWORKFLOW_ORDER after BATCH_WORKFLOW.
		list.add(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER);
		list.add(PackageConstants.CreatorComponentType.FORMRECORDSUMMARY);
		list.add(PackageConstants.CreatorComponentType.BATCH_WORKFLOW);
		list.add(PackageConstants.CreatorComponentType.BATCHWORKFLOW_ORDER);
		
		//Function
		list.add(PackageConstants.CreatorComponentType.FUNCTION);
		
		//App Structure
		list.add(PackageConstants.CreatorComponentType.SECTION);
		list.add(PackageConstants.CreatorComponentType.MOBILESECTION);
		list.add(PackageConstants.CreatorComponentType.TABLETSECTION);
		list.add(PackageConstants.CreatorComponentType.APPMENUWEB);
		list.add(PackageConstants.CreatorComponentType.APPMENUMOBILE);
		list.add(PackageConstants.CreatorComponentType.APPMENUTABLET);
		
		//page -appbuilder
		list.add(PackageConstants.CreatorComponentType.PAGE);
		list.add(PackageConstants.CreatorComponentType.PAGEMOBILECONFIGURATION);
		list.add(PackageConstants.CreatorComponentType.PAGETABLETCONFIGURATION);
		list.add(PackageConstants.CreatorComponentType.PAGEPANELPRESET);
		
		//order
		list.add(PackageConstants.CreatorComponentType.SECTIONORDERWEB);
		list.add(PackageConstants.CreatorComponentType.SECTIONORDERMOBILE);
		list.add(PackageConstants.CreatorComponentType.SECTIONORDERTABLET);
		
		//Role
		list.add(PackageConstants.CreatorComponentType.ROLE);
		list.add(PackageConstants.CreatorComponentType.USER_PROFILE);
		list.add(PackageConstants.CreatorComponentType.PORTAL_PROFILE);
		list.add(PackageConstants.CreatorComponentType.DATASHARINGRULE);
		list.add(PackageConstants.CreatorComponentType.DATETIMESETTINGS);
		list.add(PackageConstants.CreatorComponentType.ROLE_STATUS);
		
		//Extension
		list.add(PackageConstants.CreatorComponentType.EXTENSION_CONFIGURATION);
		
		//Icon
		list.add(PackageConstants.CreatorComponentType.ICON);
		
		//Themes
		list.add(PackageConstants.CreatorComponentType.THEMEWEB);
		list.add(PackageConstants.CreatorComponentType.THEMETABLET);
		list.add(PackageConstants.CreatorComponentType.THEMEMOBILE);
		
		//Localization
		list.add(PackageConstants.CreatorComponentType.LOCALIZATIONADDITION);
		list.add(PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION);
		
		list.add(PackageConstants.CreatorComponentType.WIDGET);
		list.add(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES);
		list.add(PackageConstants.CreatorComponentType.APPVARIABLES);
		// There are 53 unconditional add calls before this check. Only a C6 DevZone account gets a
		// 54th, CONNECTION, at the end.
		if(DevZoneWorkspaceUtil.isC6DevZoneAccount()) {
			list.add(PackageConstants.CreatorComponentType.CONNECTION);
		}
		
		// The field holds whatever was built last. Until getFeatureSet runs, it is still the empty
		// set created in FeatureSet.
		this.featureSet = list;
		return featureSet;
	}

}
