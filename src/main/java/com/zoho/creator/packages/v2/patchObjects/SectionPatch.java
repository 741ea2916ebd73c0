/*
 * Describes one application section in a web, mobile or tablet layout as a patch. It also holds
 * the patches of components placed in that section, keyed by component id. Names, hidden flag and
 * sequence number are read lazily from the application's section entity and cached; a deleted
 * section takes its names from the old-name getters instead. Callers fill the table through
 * getSectionComponents and read it back whole, filtered to forms, or filtered to stateless forms.
 * The same-name check and the breadcrumb both branch on the device type.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.stream.Collectors;

public class SectionPatch extends Patch {
	/**
	 * Cached hidden flag and sequence number; each stays null until its first read.
	 */
	private Boolean isHidden;
	private Integer sequenceNo;

	private SectionPatch(CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	/**
	 * The constructor is private, so these factories are the only way in; SECTION is the web
	 * variant.
	 */
	public static SectionPatch getWebSectionInstance(Long componentId) {
		return new SectionPatch(CreatorComponentType.SECTION, componentId);
	}

	public static SectionPatch getMobileSectionInstance(Long componentId) {
		return new SectionPatch(CreatorComponentType.MOBILESECTION, componentId);
	}

	public static SectionPatch getTabletSectionInstance(Long componentId) {
		return new SectionPatch(CreatorComponentType.TABLETSECTION, componentId);
	}
	
	/**
	 * Component patches in this section keyed by component id; Hashtable rejects null keys and
	 * values.
	 */
	private Hashtable<Long, Patch> sectionComponents = new Hashtable<Long, Patch>();
	
	/**
	 * Returns the live table, so callers add components by putting into it directly.
	 */
	public Hashtable<Long, Patch> getSectionComponents() {
		return sectionComponents;
	}
	
	/**
	 * Copies the values into a new list, so changing the list leaves the table untouched; order
	 * follows Hashtable iteration, not section order.
	 */
	public java.util.List<Patch> getSectionComponentsList() {
		java.util.List<Patch> toRet = new ArrayList<Patch>(sectionComponents.values());
		return toRet;
	}
	
	/**
	 * Keeps only the patches whose component type integer equals FORM's int value.
	 */
	public java.util.List<Patch> getFormsList() {
		java.util.List<Patch> toRet = sectionComponents.values().stream().filter(x -> x.getComponentType().equals(CreatorComponentType.FORM.getIntValue())).collect(Collectors.toList());
		return toRet;
	}
	
	public java.util.List<Patch> getStatelessFormsList() {
		// The lambda cannot throw the checked exception isStatelessForm may declare, so it is
		// wrapped in a RuntimeException. Because of &&, the FormPatch cast runs only after the
		// FORM type check passes.
		java.util.List<Patch> toRet = sectionComponents.values().stream().filter(x -> {
			try {
				return x.getComponentType().equals(CreatorComponentType.FORM.getIntValue()) && ((FormPatch)x).isStatelessForm();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).collect(Collectors.toList());
		return toRet;
	}
	
	public Patch getSectionComponent(Long componentID) {
		return sectionComponents.get(componentID);
	}

	/**
	 * A live section reads its name from the section entity and a deleted one uses
	 * getOldDisplayName; the result is cached after the first call.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if (displayName == null) {
			displayName = !isDeletedPatch() ? getZCApplication().getApplicationSectionEntity(componentId).getSectionName() : getOldDisplayName();
		}
		return displayName;
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}

	/**
	 * Same pattern for the link name: section entity while live, getOldLinkName once deleted,
	 * cached thereafter.
	 */
	@Override
	public String getLinkName() throws Exception {
		if (linkName == null) {
			linkName = !isDeletedPatch() ? getZCApplication().getApplicationSectionEntity(componentId).getSectionLinkName()  : getOldLinkName();
		}
		return linkName;
	}
	
	/**
	 * Reads from the section entity with no deleted check and caches the result; the Boolean is
	 * unboxed on return.
	 */
	public boolean getisHidden() throws Exception {
		if(isHidden == null) {
			isHidden = getZCApplication().getApplicationSectionEntity(componentId).getIsHidden();
		}
		return isHidden;
	}
	
	public int getSequenceNo() throws Exception {
		if(sequenceNo == null) {
			sequenceNo = getZCApplication().getApplicationSectionEntity(componentId).getSequenceNumber();
		}
		return sequenceNo;
	}
	
	/**
	 * Looks up a section with this link name in the same layout: web by name alone, mobile and
	 * tablet by name plus a device argument of 2 or 3. Any other type leaves section null, so the
	 * method returns null.
	 */
	@Override
	public Long getComponentWithSameName() throws Exception {
		Application_Section section = null;
		if (creatorComponentType == CreatorComponentType.SECTION) {
			section = getZCApplication().getApplicationSectionWebEntity(getLinkName());
		} else if (creatorComponentType == CreatorComponentType.MOBILESECTION) {
			section = getZCApplication().getApplicationSectionDeviceEntity(getLinkName(), 2);
		} else if (creatorComponentType == CreatorComponentType.TABLETSECTION) {
			section = getZCApplication().getApplicationSectionDeviceEntity(getLinkName(), 3);
		}
		return section != null ? section.getSectionId() : null;
	}
	
	/**
	 * Live: time and user come from the section entity. Deleted: they come from the deletion
	 * tracking row for componentId and type.
	 */
	@Override
	public void getTimeAndDeveloper() throws Exception {
		if(!status.equals(PatchStatus.DELETED)) {
			Application_Section section = getZCApplication().getApplicationSectionEntity(componentId);
			modifiedTimeLong = section.getModifiedDatetime();
			modifiedBy = section.getModifiedBy();
		}
		else {
			Deleted_Component_Tracking deletedCompEntity = getDeletedComponentMeta().getDeletedComponentTrackingEntity(componentId, getComponentType());
			modifiedTimeLong = deletedCompEntity.getDeletedDatetime();
			modifiedBy = deletedCompEntity.getDeletedBy();
		}
	}

	@Override
	public Integer getSubType() throws Exception {
		return null;
	}

	@Override
	public String getRootComponentLinkName() throws Exception {
		return null;
	}

	@Override
	public String getImmediateParentComponentLinkName() throws Exception {
		return null;
	}

	@Override
	public PackageConstants.CreatorComponentType getParentComponentType() throws Exception {
		return null;
	}
	
	@Override
	public String getImmediateParentComponentDisplayName() throws Exception {
		return null;
	}

	@Override
	public String getRootComponentDisplayName() throws Exception {
		return null;
	}

	@Override
	public Long getRootComponentId() throws Exception {
		return null;
	}

	@Override
	public Long getImmediateParentComponentId() throws Exception {
		return null;
	}

	/**
	 * Example: MOBILESECTION builds Device Specific App layouts/Mobile/Sections, split into three
	 * elements. Any other type gives a double slash and an empty middle element.
	 */
	@Override
	public String[] getBreadCrumb() throws Exception {
		breadCrumb = "Device Specific App layouts/";
		switch (creatorComponentType) {
		case SECTION:
			breadCrumb += "Web";
			break;
		case MOBILESECTION:
			breadCrumb += "Mobile";
			break;
		case TABLETSECTION:
			breadCrumb += "Tablet";
			break;
		default:
			break;
		}
		breadCrumb += "/Sections";
		return breadCrumb.split("/");
	}
	
	@Override
	public boolean isHiddenPatch() throws Exception {
		return false;
	}
}
