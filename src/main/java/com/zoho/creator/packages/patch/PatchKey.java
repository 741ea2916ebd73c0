package com.zoho.creator.packages.patch;

import java.util.Objects;

/**
 * Identifies one component in a package patch by component type and component id. Its text form
 * is "type#id", the key used in patch JSON. Keys read back from text may also be "type-linkName";
 * such a key has no id and keeps the link name instead. Equality follows the current type and id
 * (or link name), and the type can be narrowed in place.
 */
public class PatchKey {

	private static final String ID_SEPARATOR = "#";
	private static final String NAME_SEPARATOR = "-";

	private int componentType;
	private Long componentId;
	private String linkName;

	private PatchKey(int componentType, Long componentId, String linkName) {
		this.componentType = componentType;
		this.componentId = componentId;
		this.linkName = linkName;
	}

	public static PatchKey get(int componentType, Long componentId) {
		return new PatchKey(componentType, componentId, null);
	}

	public static PatchKey get(Integer componentType, Long componentId) {
		return new PatchKey(componentType, componentId, null);
	}

	public static PatchKey get(int componentType, long componentId) {
		return new PatchKey(componentType, componentId, null);
	}

	/** Parses "type#id" or "type-linkName". */
	public static PatchKey get(String key) {
		int idx = key.indexOf(ID_SEPARATOR);
		if (idx > 0) {
			return new PatchKey(Integer.parseInt(key.substring(0, idx).trim()), Long.valueOf(key.substring(idx + 1).trim()), null);
		}
		idx = key.indexOf(NAME_SEPARATOR);
		if (idx > 0) {
			return new PatchKey(Integer.parseInt(key.substring(0, idx).trim()), null, key.substring(idx + 1));
		}
		throw new IllegalArgumentException("Not a patch key: " + key);
	}

	public int getComponentType() {
		return componentType;
	}

	public void setComponentType(int componentType) {
		this.componentType = componentType;
	}

	public Long getComponentId() {
		return componentId;
	}

	public String getLinkName() {
		return linkName;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PatchKey)) {
			return false;
		}
		PatchKey other = (PatchKey) obj;
		return componentType == other.componentType && Objects.equals(componentId, other.componentId)
				&& Objects.equals(linkName, other.linkName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(componentType, componentId, linkName);
	}

	@Override
	public String toString() {
		return componentId != null || linkName == null ? componentType + ID_SEPARATOR + componentId : componentType + NAME_SEPARATOR + linkName;
	}
}
