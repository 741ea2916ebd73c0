package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

/**
 * A field of a unit-test form, named by its link name when the descriptor is built and bound to
 * its form component id by init(form). Subclasses (name, address) read their subfields from the
 * same form after super.init(form).
 */
public class UTFormField {

	public final String linkName;
	protected Long id;

	public UTFormField(String linkName) {
		this.linkName = linkName;
	}

	/**
	 * Looks the field up in the given form by its link name and keeps its component id. A name the
	 * form does not have is reported at once rather than leaving a null id to fail later.
	 */
	public void init(ZCForm form) throws Exception {
		ZCFormField formField = form.getFormField(linkName);
		if (formField == null) {
			throw new Exception("Field " + linkName + " not found in form " + form.getFormLinkName());
		}
		id = formField.getFormComponentId();
	}

	public Long getId() {
		return id;
	}

	/**
	 * For fields that are found some other way than by link name (for example the columns of a
	 * multi-select's referenced form).
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getLinkName() {
		return linkName;
	}
}
