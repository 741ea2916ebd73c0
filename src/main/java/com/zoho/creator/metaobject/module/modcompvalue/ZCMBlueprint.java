/*
 * Models a form's blueprint, keyed by the form and a link name, as a module composite value named
 * "_Blueprint". Its numeric id is fetched through the form's blueprint details on first request
 * and then cached in the instance.
 */
package com.zoho.creator.metaobject.module.modcompvalue;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Objects;

public class ZCMBlueprint implements ModuleCompositeValue {

	private final ZCMForm form;
	private final String blueprintLinkName;

	/**
	 * Stays null until getBlueprintId first gets a non-null result, so toString prints null before
	 * that.
	 */
	private Long blueprintId;

	public ZCMBlueprint(ZCMForm form, String blueprintLinkName) {
		this.form = form;
		this.blueprintLinkName = blueprintLinkName;
	}

	public String getBlueprintLinkName() {
		return blueprintLinkName;
	}

	public ZCMForm getForm() {
		return form;
	}
	
	public Long getBlueprintId() throws Exception{
		// The lookup repeats on every call while the result is still null, and any exception it
		// throws propagates to the caller.
		if(Objects.isNull(blueprintId)) {
			blueprintId = CPAImplUtil.MMB.getForm(form.getFormId()).getFormBlueprintDetails().getBlueprintId(blueprintLinkName);
		}
		
		return blueprintId;
	}

	@Override
	public String getModuleName() {
		return "_Blueprint";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ZCMBlueprint blueprint = (ZCMBlueprint) o;
		// Only the form and link name take part in equality and hashing; the cached id does not.
		return  Objects.equals(form, blueprint.form)
				&& Objects.equals(blueprintLinkName, blueprint.blueprintLinkName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(form, blueprintLinkName);
	}

	@Override
	public String toString() {
		return "ZCMBlueprint [Form : " + form +
				", BlueprintLinkName : '" + blueprintLinkName + '\'' +
				", BlueprintId : " + blueprintId +
				']';
	}
}
