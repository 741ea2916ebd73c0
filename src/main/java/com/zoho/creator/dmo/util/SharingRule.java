/*
 * Represents one sharing rule for a page component. It holds a rule name, source and target unique
 * resources, a permissions type, a status and a flag for superiors. The permissions type is set
 * from, and written back as, either a DB string or a file string. Equality compares every field,
 * using the permission type's two values rather than its identity.
 */
package com.zoho.creator.dmo.util;

import com.google.gson.GsonBuilder;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.SharingRulePermissionsType;

import java.util.Objects;

public class SharingRule {

	private String ruleName;

	private String pageCompName;

	private UniqueResource fromUniqueResource;

	private UniqueResource toUniqueResource;

	private SharingRulePermissionsType sharingRulePermissionsType;

	private Integer status;

	private Boolean superiorsAllowed;

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getPageCompName() {
		return pageCompName;
	}

	public void setPageCompName(String pageCompName) {
		this.pageCompName = pageCompName;
	}

	public UniqueResource getFromUniqueResource() {
		return fromUniqueResource;
	}

	public void setFromUniqueResource(UniqueResource fromUniqueResource) {
		this.fromUniqueResource = fromUniqueResource;
	}

	public UniqueResource getToUniqueResource() {
		return toUniqueResource;
	}

	public void setToUniqueResource(UniqueResource toUniqueResource) {
		this.toUniqueResource = toUniqueResource;
	}

	public SharingRulePermissionsType getSharingRulePermissionsType() {
		return sharingRulePermissionsType;
	}

	public void setSharingRulePermissionsType(SharingRulePermissionsType sharingRulePermissionsType) {
		this.sharingRulePermissionsType = sharingRulePermissionsType;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Has no get prefix, unlike the other accessors, and returns the boxed value, which is null
	 * until set.
	 */
	public Boolean superiorsAllowed() {
		return superiorsAllowed;
	}

	public void setSuperiorsAllowed(Boolean superiorsAllowed) {
		this.superiorsAllowed = superiorsAllowed;
	}

	public void setPermissionsTypeDBValue(String dbValue) {
		sharingRulePermissionsType = SharingRulePermissionsType.fromDBValue(dbValue);
	}

	public String getPermissionsTypeFileValue() {
		return sharingRulePermissionsType.getFileValue();
	}

	public void setPermissionsTypeFileValue(String fileValue) {
		sharingRulePermissionsType = SharingRulePermissionsType.fromFileValue(fileValue);
	}

	public String getPermissionsTypeDBValue() {
		// Like getPermissionsTypeFileValue, this needs a permissions type set first, or it throws
		// NullPointerException.
		return sharingRulePermissionsType.getDBValue();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Uses getClass, so an instance equals only an object of exactly the same class, never a
		// subclass.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		SharingRule that = (SharingRule) obj;
		// Reads the permissions type of both rules directly, so both must have one set or this
		// throws NullPointerException. Two types with the same DB and file values count as equal.
		return Objects.equals(ruleName, that.ruleName) && Objects.equals(pageCompName, that.pageCompName)
				&& Objects.equals(fromUniqueResource, that.fromUniqueResource)
				&& Objects.equals(toUniqueResource, that.toUniqueResource)
				&& Objects.equals(sharingRulePermissionsType.getDBValue(),
						that.sharingRulePermissionsType.getDBValue())
				&& Objects.equals(sharingRulePermissionsType.getFileValue(),
						that.sharingRulePermissionsType.getFileValue())
				&& Objects.equals(status, that.status) && Objects.equals(superiorsAllowed, that.superiorsAllowed);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ruleName, pageCompName, fromUniqueResource, toUniqueResource, sharingRulePermissionsType,
				status, superiorsAllowed);
	}

	@Override
	public String toString() {
		// serializeNulls keeps unset fields, such as a missing from or to resource, in the output
		// as null.
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
