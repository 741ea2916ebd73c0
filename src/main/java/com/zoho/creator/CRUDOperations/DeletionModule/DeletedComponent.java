/*
 * Describes one component to delete: its link name and type, optional parent and subform link
 * names, a name to transfer to, reference entries, and a flag for whether it passed validation.
 */
package com.zoho.creator.CRUDOperations.DeletionModule;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeletedComponent {
	
	private String componentLinkName;
	private String subformLinkName;
	private String parentLinkName;
	private PackageConstants.CreatorComponentType type;
	private String transferToName;
	/**
	 * Starts as an empty list, so getReferenceObj is non-null unless setReferenceObj passes null.
	 */
	private List<HashMap<String, Object>> referenceObj = new ArrayList<>();
	/**
	 * False until a caller marks the component validated.
	 */
	private boolean isValidated = false;
	/**
	 * Only link name and type are set here; the other fields stay null until their setters run.
	 */
	private DeletedComponent(String componentLinkName, PackageConstants.CreatorComponentType type) {
		
		this.componentLinkName = componentLinkName;
		this.type = type;
	}
	
	public static DeletedComponent getInstance(String componentLinkName, PackageConstants.CreatorComponentType type) {
		
		return new DeletedComponent(componentLinkName, type);
		
	}

	public String getTransferToName() {
		return transferToName;
	}

	/**
	 * Unlike the other setters this returns the instance, so it can be chained onto getInstance.
	 */
	public DeletedComponent setTransferToName(String transferToName) {
		this.transferToName = transferToName;
		return this;
	}

	public boolean isValidated() {
		return isValidated;
	}

	public void setValidated(boolean isValidated) {
		this.isValidated = isValidated;
	}

	public String getParentLinkName() {
		return parentLinkName;
	}

	public void setParentLinkName(String parentLinkName) {
		this.parentLinkName = parentLinkName;
	}

	public String getSubformLinkName() {
		return subformLinkName;
	}

	public void setSubformLinkName(String subformLinkName) {
		this.subformLinkName = subformLinkName;
	}

	public String getComponentLinkName() {
		return componentLinkName;
	}

	public PackageConstants.CreatorComponentType getType() {
		return type;
	}

	public void setComponentLinkName(String componentLinkName) {
		this.componentLinkName = componentLinkName;
	}

	public void setType(PackageConstants.CreatorComponentType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Null fields print as the text null; for example, a component without a parent shows
		// Parent Link Name : null.
		String delComponentString = "Component Link Name : " + componentLinkName + " Type : " + type + " Parent Link Name : "  + parentLinkName + " Subform Link Name : " + subformLinkName + " isValidated : " +isValidated + " Transfer To Name : " +transferToName;
		return delComponentString;
	}

	public List<HashMap<String, Object>> getReferenceObj() {
		return referenceObj;
	}


	public void setReferenceObj(List<HashMap<String, Object>> referenceObj) {
		this.referenceObj = referenceObj;
	}
	
}
