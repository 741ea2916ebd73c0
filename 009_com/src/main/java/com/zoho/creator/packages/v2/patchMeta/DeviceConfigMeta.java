/*
 * Holds one device type's configuration patches: section patches keyed by section id, plus single
 * icon, theme and section-order patches. Instances come from getInstance outside this package
 * since the constructor is package-private, and getBlankSection builds a placeholder section patch
 * for mobile or tablet.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.patchObjects.IconPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.SectionOrderPatch;
import com.zoho.creator.packages.v2.patchObjects.SectionPatch;
import com.zoho.creator.packages.v2.patchObjects.ThemePatch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.DeviceType;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

public class DeviceConfigMeta
{
	private DeviceType deviceType;
	/**
	 * Hashtable rejects null keys and values, so storing a section with a null id or a null patch
	 * throws NullPointerException.
	 */
	private Hashtable<Long, Patch> sections=new Hashtable<>();
	private ArrayList<Patch> deviceSpecificConfigPatches=new ArrayList<>();
	private IconPatch iconPatch;
	private ThemePatch themePatch;
	private SectionOrderPatch sectionOrderPatch;
	
	public static DeviceConfigMeta getInstance(DeviceType deviceType)
	{
		return new DeviceConfigMeta(deviceType);
	}

	DeviceConfigMeta(DeviceType deviceType)
	{
		this.deviceType = deviceType;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	/**
	 * Returns the live table, so changes made by the caller update this object directly.
	 */
	public Hashtable<Long,Patch> getSections()
	{
		return sections;
	}
	
	/**
	 * A live view of the table's values in no fixed order; it reflects later puts and removals.
	 */
	public Collection<Patch> getSectionsList()
	{
		return sections.values();
	}

	/**
	 * Returns null when no section has that id; a null id throws NullPointerException from
	 * Hashtable.
	 */
	public Patch getSectionPatch(Long sectionId)
	{
		return sections.get(sectionId);
	}
	
	/**
	 * Replaces the whole table by reference; the previous table is no longer consulted.
	 */
	public void setSections(Hashtable<Long, Patch> sections) {
		this.sections= sections;
	}

	public IconPatch getIconPatch() {
		return iconPatch;
	}

	public void setIconPatch(IconPatch iconPatch) {
		this.iconPatch=iconPatch;
	}

	public ThemePatch getThemePatch() {
		return themePatch;
	}

	public void setThemePatch(ThemePatch themePatch) {
		this.themePatch=themePatch;
	}
	
	public SectionOrderPatch getSectionOrderPatch()
	{
		return this.sectionOrderPatch;
	}
	
	public void setSectionOrderPatch(SectionOrderPatch sectionOrderPatch)
	{
		this.sectionOrderPatch=sectionOrderPatch;
	}
	
	/**
	 * Uses the parameter, not the deviceType field: MOBILE yields a MOBILESECTION patch and any
	 * other value, null included, a TABLETSECTION one, both with BLANKSECTIONID.
	 */
	public SectionPatch getBlankSection(DeviceType deviceType)
	{
		if (deviceType == DeviceType.MOBILE)
		{
			return SectionPatch.getInstance(PackageComponentTypes.MOBILESECTION,PackageConstants.BLANKSECTIONID);
		}
		else
		{
			return SectionPatch.getInstance(PackageComponentTypes.TABLETSECTION,PackageConstants.BLANKSECTIONID);
		}
	}
}
