/*
 * Supplies the component types that an app feature set covers. getFeatureSet rebuilds the set on
 * every call, stores it in the inherited featureSet field and returns that same set, so the field
 * holds whatever the latest call produced. A fixed core of form, view, report, workflow, page,
 * role, theme, localization and similar types is always added. The connection, custom layout and
 * handler types depend on the two DevZoneWorkspaceUtil checks at the end.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.FeatureSetType;

import java.util.LinkedHashSet;
import java.util.Set;

public class AppFeatureSet extends FeatureSet
{
	

	protected AppFeatureSet(FeatureSetType featureSetType) {
		super(featureSetType);
	}
	
	/**
	 * Each call creates a new instance, and each instance builds its own set in getFeatureSet.
	 */
	public static AppFeatureSet getInstance(FeatureSetType featureSetType){
		return new AppFeatureSet(featureSetType);
	}
	
	@Override
	public Set<CreatorComponentType> getFeatureSet()
	{
		// LinkedHashSet keeps insertion order, so callers iterating the set see the types in the
		// order added here. Adding a type twice leaves a single entry at its first position.
		Set<CreatorComponentType> list = new LinkedHashSet<>(); //No I18N
		list.add(CreatorComponentType.FORM);
		list.add(CreatorComponentType.FORMMOBILECONFIGURATION);
		list.add(CreatorComponentType.FORMTABLETCONFIGURATION);
		list.add(CreatorComponentType.FORMFIELD);
		list.add(CreatorComponentType.FORMBUTTON);
		list.add(CreatorComponentType.FORMFIELDORDER);
		list.add(CreatorComponentType.FORMBUTTONORDER);
		
		list.add(CreatorComponentType.VIEW);
		list.add(CreatorComponentType.VIEWMOBILECONFIGURATION);
		list.add(CreatorComponentType.VIEWTABLETCONFIGURATION);
		
		list.add(CreatorComponentType.REPORT);
		list.add(CreatorComponentType.REPORTMOBILECONFIGURATION);
		list.add(CreatorComponentType.REPORTTABLETCONFIGURATION);
		
		list.add(CreatorComponentType.FORMWORKFLOW);
		list.add(CreatorComponentType.FORMWORKFLOW_ORDER);
		list.add(CreatorComponentType.SCHEDULE_WORKFLOW);
		list.add(CreatorComponentType.APPROVAL_WORKFLOW);
		list.add(CreatorComponentType.PAYMENT_WORKFLOW);
		list.add(CreatorComponentType.REPORT_WORKFLOW);
		list.add(CreatorComponentType.BLUEPRINT_WORKFLOW);
		list.add(CreatorComponentType.BLUEPRINT_ORDER);
		list.add(CreatorComponentType.FORMRECORDSUMMARY);
		list.add(CreatorComponentType.BATCH_WORKFLOW);
		list.add(CreatorComponentType.BATCHWORKFLOW_ORDER);

		list.add(CreatorComponentType.FUNCTION);
		
		list.add(CreatorComponentType.SECTION);
		list.add(CreatorComponentType.MOBILESECTION);
		list.add(CreatorComponentType.TABLETSECTION);
		list.add(CreatorComponentType.APPMENUWEB);
		list.add(CreatorComponentType.APPMENUMOBILE);
		list.add(CreatorComponentType.APPMENUTABLET);
		list.add(CreatorComponentType.PAGE);
		list.add(CreatorComponentType.PAGEMOBILECONFIGURATION);
		list.add(CreatorComponentType.PAGETABLETCONFIGURATION);
		list.add(CreatorComponentType.PAGEPANELPRESET);
		list.add(CreatorComponentType.SECTIONORDERWEB);
		list.add(CreatorComponentType.SECTIONORDERMOBILE);
		list.add(CreatorComponentType.SECTIONORDERTABLET);
		
		list.add(CreatorComponentType.ROLE);
		list.add(CreatorComponentType.USER_PROFILE);
		list.add(CreatorComponentType.PORTAL_PROFILE);
	    list.add(CreatorComponentType.DATASHARINGRULE);
	    list.add(CreatorComponentType.DATETIMESETTINGS);

		list.add(CreatorComponentType.ROLE_STATUS);
		list.add(CreatorComponentType.EXTENSION_CONFIGURATION);
		list.add(CreatorComponentType.ICON);
		list.add(CreatorComponentType.THEMEWEB);
		list.add(CreatorComponentType.THEMETABLET);
		list.add(CreatorComponentType.THEMEMOBILE);

		list.add(CreatorComponentType.LOCALIZATIONADDITION);
		list.add(CreatorComponentType.LOCALIZATIONSELECTION);

		list.add(CreatorComponentType.WIDGET);
		list.add(CreatorComponentType.CONTEXTUALMESSAGES);

		list.add(CreatorComponentType.APPVARIABLES);

		list.add(CreatorComponentType.UIHUB);

		list.add(CreatorComponentType.CHATAGENT);

		// CONNECTION needs only the first check to pass. CUSTOMLAYOUT and HANDLER need both,
		// because the second check is nested. An account that passes only
		// isC6BookingsDeveloperAccount gets none of the three.
		if(DevZoneWorkspaceUtil.isC6DevZoneAccount())
		{
			list.add(CreatorComponentType.CONNECTION);
			if(DevZoneWorkspaceUtil.isC6BookingsDeveloperAccount())
			{
				list.add(CreatorComponentType.CUSTOMLAYOUT);
				list.add(CreatorComponentType.HANDLER);
			}
		}

		// Any code that reads featureSet directly sees the set from the latest call, including the
		// conditional types as they were evaluated at that time.
		featureSet = list;
		return featureSet;
	}

}
