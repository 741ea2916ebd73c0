/*
 * Pairs a form with a blueprint link name as a module composite value under the module name
 * "_Blueprint". The numeric blueprint id is looked up through the form's blueprint details only
 * when first asked for, then kept. Equality, hashing and identity depend on the form and link name
 * alone, so whether the id has been resolved yet never changes them.
 */
package com.zoho.creator.metaobject.module.modcompvalue;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;

import java.util.Objects;

public class ZCMBlueprint implements ModuleCompositeValue {
	final private ZCMForm form;
	final private String blueprintLinkName;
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

	/**
	 * The first call resolves the id through the form's id and the link name and caches it. Later
	 * calls reuse that value. If the lookup yields null, the next call looks it up again.
	 */
	public Long getBlueprintId() throws Exception {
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
		if(this == o) {
			return true;
		}
		if(o == null || getClass() != o.getClass()) {
			return false;
		}
		ZCMBlueprint blueprint = (ZCMBlueprint) o;
		return Objects.equals(form, blueprint.form) && Objects.equals(blueprintLinkName, blueprint.blueprintLinkName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(form, blueprintLinkName);
	}

	@Override
	public String toString() {
		return "ZCMBlueprint [Form : " + form + ", " +
			   "BlueprintLinkName : '" + blueprintLinkName + "', " +
			   "BlueprintId : " + blueprintId + "]";
	}
}
