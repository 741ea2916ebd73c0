/*
 * Decides whether two profiles carry the same permissions, ignoring the order of entries.
 * hasSimilarPermissionSets checks module permissions, the three report id lists and the two-level
 * field permission map in turn, returning false at the first mismatch. Every comparison goes
 * through equalsIrrespectiveOfOrder.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class C5ProfileEntity extends ProfilesEntity {
	public boolean hasSimilarPermissionSets(C5ProfileEntity otherC5ProfileEntity) {
		// Only the argument is null-checked. Both profiles' permission maps and report lists must
		// also be non-null, since they are dereferenced directly.
		Preconditions.checkNotNull(otherC5ProfileEntity);
		if (!equalsIrrespectiveOfOrder(getModulePermissions().keySet(),
				otherC5ProfileEntity.getModulePermissions().keySet())) {
			return false;
		}
		// The key sets were just found to match, so every key seen here also exists in the other
		// map.
		for (Map.Entry<Long, List<ModulePermissionOption>> entry : getModulePermissions().entrySet()) {
			List<ModulePermissionOption> thisModulePermissionOptions = entry.getValue();
			List<ModulePermissionOption> otherModulePermissionOptions = otherC5ProfileEntity.getModulePermissions()
					.get(entry.getKey());
			if (!equalsIrrespectiveOfOrder(thisModulePermissionOptions, otherModulePermissionOptions)) {
				return false;
			}
		}
		if (!equalsIrrespectiveOfOrder(getReportViewArrayList(), otherC5ProfileEntity.getReportViewArrayList())) {
			return false;
		}
		if (!equalsIrrespectiveOfOrder(getReportEditArrayList(), otherC5ProfileEntity.getReportEditArrayList())) {
			return false;
		}
		if (!equalsIrrespectiveOfOrder(getReportDeleteArrayList(), otherC5ProfileEntity.getReportDeleteArrayList())) {
			return false;
		}
		// Field permissions nest form id, then field id, then options. Keys are compared at both
		// levels before the option lists.
		if (!equalsIrrespectiveOfOrder(getFieldPermissions().keySet(),
				otherC5ProfileEntity.getFieldPermissions().keySet())) {
			return false;
		}
		for (Map.Entry<Long, Map<Long, ArrayList<FieldPermissionOption>>> entry : getFieldPermissions().entrySet()) {
			Map<Long, ArrayList<FieldPermissionOption>> thisFieldIdVsPermissionMap = entry.getValue();
			Map<Long, ArrayList<FieldPermissionOption>> otherFieldIdVsPermissionMap = otherC5ProfileEntity
					.getFieldPermissions().get(entry.getKey());
			if (!equalsIrrespectiveOfOrder(thisFieldIdVsPermissionMap.keySet(),
					otherFieldIdVsPermissionMap.keySet())) {
				return false;
			}
			for (Map.Entry<Long, ArrayList<FieldPermissionOption>> entryOfFieldPermisison : thisFieldIdVsPermissionMap
					.entrySet()) {
				ArrayList<FieldPermissionOption> thisFieldPermissionOptions = entryOfFieldPermisison.getValue();
				ArrayList<FieldPermissionOption> otherFieldPermissionOptions = otherFieldIdVsPermissionMap
						.get(entryOfFieldPermisison.getKey());
				if (!equalsIrrespectiveOfOrder(thisFieldPermissionOptions, otherFieldPermissionOptions)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Counts as equal when the sizes match and every left element is found in right via contains.
	 * For example, [ADD, EXPORT] and [EXPORT, ADD] match, while [ADD] and [ADD, TAB] fail on size.
	 */
	private boolean equalsIrrespectiveOfOrder(Collection<?> left, Collection<?> right) {
		if (left.size() != right.size()) {
			return false;
		}
		for (Object leftElement : left) {
			if (!right.contains(leftElement)) {
				return false;
			}
		}
		return true;
	}
}
