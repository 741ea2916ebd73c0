/*
 * Identifies a blueprint transition by its blueprint value and link name. The numeric transition
 * id is resolved on first request from the blueprint's list of transitions and cached. Equality
 * and hashing use only the blueprint value and link name, not the cached id.
 */
package com.zoho.creator.metaobject.module.modcompvalue;

import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Objects;

public class ZCMTransition implements ModuleCompositeValue {
	final private ZCMBlueprint blueprint;
	final private String transitionLinkName;
	private Long transitionId;


	public ZCMTransition(ZCMBlueprint blueprint, String transitionLinkName) {
		this.blueprint = blueprint;
		this.transitionLinkName = transitionLinkName;
	}

	public ZCMBlueprint getBlueprint() {
		return blueprint;
	}

	public String getTransitionLinkName() {
		return transitionLinkName;
	}

	public Long getTransitionId() throws Exception {
		if(Objects.isNull(transitionId)) {
			// Resolves the blueprint id first, then scans that blueprint's transitions for one
			// whose link name equals this one. If several share the name, findAny may take any of
			// them. No match raises a missing-meta exception that carries the link name.
			transitionId = ZCBlueprint.getInstance(getBlueprint().getBlueprintId())
												.getAllTransitions()
												.stream()
												.filter(t -> transitionLinkName.equals(t.getLinkName()))
												.findAny()
												.orElseThrow(() -> new MissingMetaObjectException("No transition found with the given transitionLinkName", "Transition", transitionLinkName))
												.getTransitionId();
		}

		return transitionId;
	}

	@Override
	public String getModuleName() {
		return "_Transition";
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(o == null || getClass() != o.getClass()) {
			return false;
		}
		ZCMTransition that = (ZCMTransition) o;
		return Objects.equals(blueprint, that.blueprint) && Objects.equals(transitionLinkName, that.transitionLinkName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(blueprint, transitionLinkName);
	}

	@Override
	public String toString() {
		return "ZCMTransition [" +
			   "Blueprint=" + blueprint + ", " +
			   "TransitionLinkName=" + "'" + transitionLinkName + "'" + ']';
	}
}
