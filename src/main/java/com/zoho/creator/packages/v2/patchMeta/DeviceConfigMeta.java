/*
 * Holds the patches for one device type: section patches keyed by section id, an optional icon,
 * theme and section-order patch, and a flag for whether an app-menu patch exists. Callers fill it
 * through the setters and the shared sections table, then query it, for example to list
 * non-deleted sections or to test whether every section is deleted. A blank mobile or tablet
 * section patch can also be built on demand with the package's blank section id.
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

public class DeviceConfigMeta {

	/**
	 * Handed out and replaced by reference, so a caller that adds to getSections() changes this
	 * object. Hashtable rejects null keys and values.
	 */
	private Hashtable<Long, Patch> sections = new Hashtable<Long, Patch>();
	private IconPatch iconPatch;
	private PackageConstants.DeviceType deviceType;
	private ThemePatch themePatch;
	private SectionOrderPatch sectionOrderPatch;
	private boolean appMenuPatchPresent = false;

	public static DeviceConfigMeta getInstance(
			PackageConstants.DeviceType deviceType) {
		return new DeviceConfigMeta(deviceType);
	}

	DeviceConfigMeta(PackageConstants.DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public PackageConstants.DeviceType getDeviceType() {
		return this.deviceType;
	}

	public Hashtable<Long, Patch> getSections() {
		return this.sections;
	}

	/**
	 * True when every section is deleted, and also when there are no sections.
	 */
	public boolean isAllSectionDeleted() throws Exception {
		for (Patch patch : this.sections.values()) {
			if (!patch.isDeletedPatch()) {
				return false;
			}
		}
		return true;
	}

	public Collection<Patch> getSectionsList() {
		return this.sections.values();
	}

	/**
	 * Copies into a new list, so changing the result leaves the sections table untouched.
	 */
	public Collection<Patch> getNonDeletedSections() throws Exception {
		Collection<Patch> patches = new ArrayList<Patch>();
		for (Patch patch : this.sections.values()) {
			if (!patch.isDeletedPatch()) {
				patches.add(patch);
			}
		}
		return patches;
	}

	public Patch getSectionPatch(Long sectionId) {
		return this.sections.get(sectionId);
	}

	public void setSections(Hashtable<Long, Patch> sections) {
		this.sections = sections;
	}

	public IconPatch getIconPatch() {
		return this.iconPatch;
	}

	public void setIconPatch(IconPatch iconPatch) {
		this.iconPatch = iconPatch;
	}

	public ThemePatch getThemePatch() {
		return this.themePatch;
	}

	public void setThemePatch(ThemePatch themePatch) {
		this.themePatch = themePatch;
	}

	public SectionOrderPatch getSectionOrderPatch() {
		return this.sectionOrderPatch;
	}

	public void setSectionOrderPatch(SectionOrderPatch sectionOrderPatch) {
		this.sectionOrderPatch = sectionOrderPatch;
	}

	public void setAppMenuPatchPresentForDeviceType(
			boolean isAppMenuPatchPresent) {
		this.appMenuPatchPresent = isAppMenuPatchPresent;
	}

	public boolean isAppMenuPatchPresentForDeviceType() {
		return this.appMenuPatchPresent;
	}

	public boolean isDeviceConfigPresent() {
		// True if any section exists, or if the device type, icon, theme or section-order
		// reference is set.
		if ((this.sections.keySet().size() > 0) || (this.iconPatch != null)
				|| (this.deviceType != null) || (this.themePatch != null)
				|| (this.sectionOrderPatch != null)) {
			return true;
		}
		return false;
	}

	public SectionPatch getBlankSection(
			PackageConstants.DeviceType deviceType) {
		// Uses the argument, not the field. Only MOBILE gives a mobile section; any other value,
		// null included, gives a tablet section.
		if (deviceType == PackageConstants.DeviceType.MOBILE) {
			return SectionPatch.getMobileSectionInstance(
					PackageConstants.BLANKSECTIONID);
		}
		return SectionPatch.getTabletSectionInstance(
				PackageConstants.BLANKSECTIONID);
	}
}
