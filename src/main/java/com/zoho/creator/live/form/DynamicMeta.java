/*
 * Base for contributors that add per-component entries to a shared dynamic metadata JSON. The
 * generator sets the shared object through setJSON, then calls fill(), which writes through
 * addToJSON. The Factory maps each Type to its concrete class.
 */
package com.zoho.creator.live.form;

import org.json.JSONObject;

public abstract class DynamicMeta {

	JSONObject dynamicMetaJSON;

	public void setJSON(JSONObject dynamicMetaJSON) {
		this.dynamicMetaJSON = dynamicMetaJSON;
	}

	public abstract void fill() throws Exception;

	protected void addToJSON(String compKey, String metaKey, Object object) throws Exception {
		// The component's inner object is created on first use, so several metas can add keys
		// under the same component.
		JSONObject compJSON = (JSONObject) this.dynamicMetaJSON.opt(compKey);
		if (compJSON == null) {
			compJSON = new JSONObject();
			this.dynamicMetaJSON.put(compKey, compJSON);
		}

		// A key that is already present throws rather than being overwritten, so two contributors
		// can never silently replace each other's value.
		if (compJSON.has(metaKey)) {
			throw new Exception(
					"Conflicting values - There is already a value with this key (" + metaKey + ") in DynamicMeta " + compKey + " JSON");
		}
		
		compJSON.put(metaKey, object);
		
	}
	
	public static class Factory {

		public enum Type {
			LOOKUP,
			FORM_PARAM,
		}

		public static DynamicMeta create(Type type, FormLiveContext context) {

			switch (type) {
				case LOOKUP:
					return new LookupDynamicMeta(context);
				case FORM_PARAM:
					return new FormParamMeta(context);
			default:
				return null;
			}
		}

	}
}
