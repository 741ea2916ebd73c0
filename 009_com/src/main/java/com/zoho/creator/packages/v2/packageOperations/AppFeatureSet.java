/*
 * Lists the package component types an application feature set covers, in a fixed order.
 * getInstance only wraps the constructor. Each getFeatureSet call rebuilds the set, stores it in
 * the inherited field and returns it, so anyone reading that field sees the most recently built
 * set.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.LinkedHashSet;
import java.util.Set;

public class AppFeatureSet extends FeatureSet {

	protected AppFeatureSet(PackageConstants.FeatureSetType featureSetType) {
		super(featureSetType);
	}

	/**
	 * Returns a new instance on each call; nothing is shared between callers.
	 */
	public static AppFeatureSet getInstance(PackageConstants.FeatureSetType featureSetType) {
		return new AppFeatureSet(featureSetType);
	}

	/**
	 * Builds a fresh set on every call instead of reusing the stored one, so any change a caller
	 * makes to the returned set is lost at the next call.
	 */
	@Override
	public Set<PackageConstants.PackageComponentTypes> getFeatureSet() {

		// Component types tracked for an application, in order
		Set<PackageConstants.PackageComponentTypes> list = new LinkedHashSet<PackageConstants.PackageComponentTypes>();
		// A LinkedHashSet keeps insertion order, so iteration follows these lines: forms and their
		// mobile and tablet configurations come first. Adding a type a second time would leave it
		// at its first position.
		list.add(PackageConstants.PackageComponentTypes.FORM);
		list.add(PackageConstants.PackageComponentTypes.FORMMOBILECONFIGURATION);
		list.add(PackageConstants.PackageComponentTypes.FORMTABLETCONFIGURATION);
		list.add(PackageConstants.PackageComponentTypes.FORMWORKFLOW);
		list.add(PackageConstants.PackageComponentTypes.FUNCTION);
		list.add(PackageConstants.PackageComponentTypes.FORMRECORDSUMMARY);
		list.add(PackageConstants.PackageComponentTypes.FORMFIELD);
		list.add(PackageConstants.PackageComponentTypes.FORMBUTTON);
		list.add(PackageConstants.PackageComponentTypes.SECTION);
		list.add(PackageConstants.PackageComponentTypes.MOBILESECTION);
		list.add(PackageConstants.PackageComponentTypes.TABLETSECTION);
		// For reports the mobile and tablet configurations come before REPORT itself, whereas FORM
		// leads its configurations; moving lines changes the order consumers iterate in.
		list.add(PackageConstants.PackageComponentTypes.REPORTMOBILECONFIGURATION);
		list.add(PackageConstants.PackageComponentTypes.REPORTTABLETCONFIGURATION);
		list.add(PackageConstants.PackageComponentTypes.REPORT);
		list.add(PackageConstants.PackageComponentTypes.PAGEMOBILECONFIGURATION);
		list.add(PackageConstants.PackageComponentTypes.PAGETABLETCONFIGURATION);
		list.add(PackageConstants.PackageComponentTypes.PAGE);
		// The section order types and the field order follow the sections and fields they arrange,
		// just as FORMBUTTONORDER comes after FORMBUTTON.
		list.add(PackageConstants.PackageComponentTypes.SECTIONORDERWEB);
		list.add(PackageConstants.PackageComponentTypes.SECTIONORDERMOBILE);
		list.add(PackageConstants.PackageComponentTypes.SECTIONORDERTABLET);
		list.add(PackageConstants.PackageComponentTypes.FORMFIELDORDER);
		list.add(PackageConstants.PackageComponentTypes.ROLE);
		list.add(PackageConstants.PackageComponentTypes.USER_PROFILE);
		list.add(PackageConstants.PackageComponentTypes.PORTAL_PROFILE);
		list.add(PackageConstants.PackageComponentTypes.DATASHARINGRULE);
		list.add(PackageConstants.PackageComponentTypes.APPICON);
		list.add(PackageConstants.PackageComponentTypes.DATETIMESETTINGS);
		list.add(PackageConstants.PackageComponentTypes.SIGNINSETTINGS);
		list.add(PackageConstants.PackageComponentTypes.FORMBUTTONORDER);
		list.add(PackageConstants.PackageComponentTypes.ICON);
		list.add(PackageConstants.PackageComponentTypes.APPROVAL_WORKFLOW);
		list.add(PackageConstants.PackageComponentTypes.PAYMENT_WORKFLOW);
		list.add(PackageConstants.PackageComponentTypes.REPORT_WORKFLOW);
		list.add(PackageConstants.PackageComponentTypes.THEMEWEB);
		list.add(PackageConstants.PackageComponentTypes.THEMETABLET);
		list.add(PackageConstants.PackageComponentTypes.THEMEMOBILE);
		list.add(PackageConstants.PackageComponentTypes.SCHEDULE_WORKFLOW);
		list.add(PackageConstants.PackageComponentTypes.LOCALIZATIONADDITION);
		list.add(PackageConstants.PackageComponentTypes.LOCALIZATIONSELECTION);
		list.add(PackageConstants.PackageComponentTypes.CONNECTION);
		list.add(PackageConstants.PackageComponentTypes.VIEW);
		list.add(PackageConstants.PackageComponentTypes.VIEWMOBILECONFIGURATION);
		list.add(PackageConstants.PackageComponentTypes.VIEWTABLETCONFIGURATION);
		list.add(PackageConstants.PackageComponentTypes.WIDGET);
		list.add(PackageConstants.PackageComponentTypes.CONTEXTUALMESSAGES);
		list.add(PackageConstants.PackageComponentTypes.ROLE_STATUS);
		// The blueprint workflow comes before its order entry, which is the last type in the set.
		list.add(PackageConstants.PackageComponentTypes.BLUEPRINT_WORKFLOW);
		list.add(PackageConstants.PackageComponentTypes.BLUEPRINT_ORDER);

		// The inherited field is overwritten on every call, so it holds only the set from the
		// latest call.
		this.featureSet =list;
		return this.featureSet;
	}
}
