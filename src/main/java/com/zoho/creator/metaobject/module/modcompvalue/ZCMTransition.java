/*
 * Refers to a transition by its blueprint and link name, and resolves the numeric transition id on
 * demand by scanning the blueprint's transitions. The id is cached after the first success and is
 * left out of equality, hashing and the text form, which depend only on the blueprint and link
 * name.
 */
package com.zoho.creator.metaobject.module.modcompvalue;

import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Objects;

public class ZCMTransition implements ModuleCompositeValue{


	private final ZCMBlueprint blueprint;
	private final String transitionLinkName;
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
			// This needs the blueprint id first, so it may trigger the blueprint and form lookups.
			// findAny takes any match if several transitions share the link name, and when none is
			// found it raises MissingMetaObjectException.
			transitionId = ZCBlueprint.getInstance(getBlueprint().getBlueprintId())
					.getAllTransitions().stream()
					.filter(t -> transitionLinkName.equals(t.getLinkName())).findAny()
					.orElseThrow(() -> new MissingMetaObjectException("No transition found with the given transitionLinkName","Transition", transitionLinkName))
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
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ZCMTransition that = (ZCMTransition) o;
		return Objects.equals(blueprint, that.blueprint)
				&& Objects.equals(transitionLinkName, that.transitionLinkName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(blueprint, transitionLinkName);
	}

	@Override
	public String toString() {
		return "ZCMTransition [Blueprint=" + blueprint +
				", TransitionLinkName='" + transitionLinkName + '\'' +
				']';
	}
}
