/*
 * Holds the patches for one device type: a table of section patches keyed by section id, plus
 * single icon, theme and section-order patches. The getters hand out the stored objects
 * themselves, so callers that change the returned table change this object. The section queries
 * decide everything from each patch's own deleted flag.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.patchObjects.IconPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.patchObjects.ThemePatch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

public class DeviceConfigMeta {
	private PackageConstants.DeviceType deviceType; 
	/**
	 * Keyed by section id. getSections and getSectionsList expose this same table rather than a
	 * copy, and setSections replaces it wholesale.
	 */
	private Hashtable<Long, Patch> sections = new Hashtable<>();
	
	//Override PatchRoot
	private ArrayList<Patch> deviceSpecificConfigPatches = new ArrayList<>();
	
	//Complete Override PatchRoot
	private IconPatch iconPatch;
	private ThemePatch themePatch;
	
	private SectionOrderPatch sectionOrderPatch;

	public static DeviceConfigMeta getInstance(PackageConstants.DeviceType deviceType){
		return new DeviceConfigMeta(deviceType);
	}
	
	DeviceConfigMeta(PackageConstants.DeviceType deviceType){
		this.deviceType = deviceType;
	}

	public PackageConstants.DeviceType getDeviceType() {
		return deviceType;
	}

	public Hashtable<Long, Patch> getSections() {
		return sections;
	}
	
	/**
	 * Loops over every section and stops at the first one not marked deleted. An empty table also
	 * returns true because the loop never runs. Any exception from isDeletedPatch passes up to the
	 * caller.
	 */
	public boolean isAllSectionDeleted() throws Exception{
		for(Patch patch : sections.values()){
			if(!patch.isDeletedPatch())
				return false;
		}
		return true;
	}

	public Collection<Patch> getSectionsList() {
		return sections.values();
	}
	
	/**
	 * Builds a new list on each call, so adding to or removing from the result leaves the table
	 * untouched. Hashtable iteration order is not defined, so the list order is not defined
	 * either.
	 */
	public Collection<Patch> getNonDeletedSections() throws Exception{
		List<Patch> patches = new ArrayList<>();
		for(Patch patch : sections.values()){
			if(!patch.isDeletedPatch())
				patches.add(patch);
		}
		return patches;
	}

	public Patch getSectionPatch(Long sectionId) {
		return sections.get(sectionId);
	}

	public void setSections(Hashtable<Long, Patch> sections) {
		this.sections = sections;
	}

	public IconPatch getIconPatch() {
		return iconPatch;
	}

	public void setIconPatch(IconPatch iconPatch) {
		this.iconPatch = iconPatch;
	}

	public ThemePatch getThemePatch() {
		return themePatch;
	}

	public void setThemePatch(ThemePatch themePatch) {
		this.themePatch = themePatch;
	}

	public SectionOrderPatch getSectionOrderPatch() {
		return sectionOrderPatch;
	}

	public void setSectionOrderPatch(SectionOrderPatch sectionOrderPatch) {
		this.sectionOrderPatch = sectionOrderPatch;
	}
	
	/**
	 * Creates a new placeholder section with BLANKSECTIONID. It goes by the argument, not the
	 * deviceType field: MOBILE yields a mobile section, and any other value, null included, yields
	 * a tablet section.
	 */
	public SectionPatch getBlankSection(PackageConstants.DeviceType deviceType) {
		if(deviceType == PackageConstants.DeviceType.MOBILE) {
			return SectionPatch.getInstance(PackageConstants.CreatorComponentType.MOBILESECTION, PackageConstants.BLANKSECTIONID);
		} else {
			return SectionPatch.getInstance(PackageConstants.CreatorComponentType.TABLETSECTION, PackageConstants.BLANKSECTIONID);
		}
	}
}
