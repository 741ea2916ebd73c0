/*
 * Supplies the fixed, ordered set of Creator component types that this feature set covers: forms
 * with their fields, buttons and device configurations, views, reports, the workflow kinds,
 * functions, sections, menus, pages, roles and profiles, sharing and date settings, icons, themes,
 * localization, widgets, contextual messages and app variables. A static factory creates each
 * instance and passes its feature set type to the parent constructor. getFeatureSet rebuilds the
 * set on every call, stores it in the inherited field and returns it.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The component list is hard-coded, and getFeatureSet never reads the feature set type passed to
 * the constructor, so every type yields the same list.
 */
public class AppFeatureSet extends FeatureSet {
    protected AppFeatureSet(PackageConstants.FeatureSetType featureSetType) {
        super(featureSetType);
    }

    /**
     * Returns a new instance on each call, so two callers never share the featureSet field that
     * getFeatureSet overwrites.
     */
    public static AppFeatureSet getInstance(PackageConstants.FeatureSetType featureSetType) {
        return new AppFeatureSet(featureSetType);
    }

    /**
     * The set is rebuilt from scratch on every call, so the result is always the full list below,
     * even if a caller changed a set returned earlier.
     */
    @Override
    public Set<PackageConstants.CreatorComponentType> getFeatureSet() {
        // LinkedHashSet keeps insertion order, so callers iterating the result see forms first and
        // app variables last; adding a type twice would leave one entry at its first position.
        Set<PackageConstants.CreatorComponentType> list = new LinkedHashSet<>();
        list.add(PackageConstants.CreatorComponentType.FORM);
        list.add(PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION);
        list.add(PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION);
        list.add(PackageConstants.CreatorComponentType.FORMFIELD);
        list.add(PackageConstants.CreatorComponentType.FORMBUTTON);
        list.add(PackageConstants.CreatorComponentType.FORMFIELDORDER);
        list.add(PackageConstants.CreatorComponentType.FORMBUTTONORDER);
        list.add(PackageConstants.CreatorComponentType.VIEW);
        list.add(PackageConstants.CreatorComponentType.VIEWMOBILECONFIGURATION);
        list.add(PackageConstants.CreatorComponentType.VIEWTABLETCONFIGURATION);
        list.add(PackageConstants.CreatorComponentType.REPORT);
        list.add(PackageConstants.CreatorComponentType.REPORTMOBILECONFIGURATION);
        list.add(PackageConstants.CreatorComponentType.REPORTTABLETCONFIGURATION);
        list.add(PackageConstants.CreatorComponentType.FORMWORKFLOW);
        list.add(PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW);
        list.add(PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW);
        list.add(PackageConstants.CreatorComponentType.REPORT_WORKFLOW);
        list.add(PackageConstants.CreatorComponentType.FORMRECORDSUMMARY);
        list.add(PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW);
        list.add(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW);
        list.add(PackageConstants.CreatorComponentType.BLUEPRINT_ORDER);
        list.add(PackageConstants.CreatorComponentType.BATCH_WORKFLOW);
        list.add(PackageConstants.CreatorComponentType.BATCHWORKFLOW_ORDER);
        list.add(PackageConstants.CreatorComponentType.FUNCTION);
        list.add(PackageConstants.CreatorComponentType.SECTION);
        list.add(PackageConstants.CreatorComponentType.MOBILESECTION);
        list.add(PackageConstants.CreatorComponentType.TABLETSECTION);
        list.add(PackageConstants.CreatorComponentType.APPMENUWEB);
        list.add(PackageConstants.CreatorComponentType.APPMENUMOBILE);
        list.add(PackageConstants.CreatorComponentType.APPMENUTABLET);
        list.add(PackageConstants.CreatorComponentType.PAGE);
        list.add(PackageConstants.CreatorComponentType.PAGEMOBILECONFIGURATION);
        list.add(PackageConstants.CreatorComponentType.PAGETABLETCONFIGURATION);
        list.add(PackageConstants.CreatorComponentType.PAGEPANELPRESET);
        list.add(PackageConstants.CreatorComponentType.SECTIONORDERWEB);
        list.add(PackageConstants.CreatorComponentType.SECTIONORDERMOBILE);
        list.add(PackageConstants.CreatorComponentType.SECTIONORDERTABLET);
        list.add(PackageConstants.CreatorComponentType.ROLE);
        list.add(PackageConstants.CreatorComponentType.USER_PROFILE);
        list.add(PackageConstants.CreatorComponentType.PORTAL_PROFILE);
        list.add(PackageConstants.CreatorComponentType.DATASHARINGRULE);
        list.add(PackageConstants.CreatorComponentType.DATETIMESETTINGS);
        list.add(PackageConstants.CreatorComponentType.ROLE_STATUS);
        list.add(PackageConstants.CreatorComponentType.ICON);
        list.add(PackageConstants.CreatorComponentType.THEMEWEB);
        list.add(PackageConstants.CreatorComponentType.THEMETABLET);
        list.add(PackageConstants.CreatorComponentType.THEMEMOBILE);
        list.add(PackageConstants.CreatorComponentType.LOCALIZATIONADDITION);
        list.add(PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION);
        list.add(PackageConstants.CreatorComponentType.WIDGET);
        list.add(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES);
        list.add(PackageConstants.CreatorComponentType.APPVARIABLES);
        // After each call the field and the return value are the same object.
        this.featureSet = list;
        return this.featureSet;
    }
}
