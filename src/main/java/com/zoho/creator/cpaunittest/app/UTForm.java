package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

/**
 * A form of a unit-test application, named by its link name when the descriptor is built and bound
 * to its form id by init(app). Forms reached through another form (subforms, referenced forms) get
 * their id through setId instead.
 */
public class UTForm {

	private final String linkName;
	private Long id;

	public UTForm(String linkName) {
		this.linkName = linkName;
	}

	/**
	 * Looks the form up in the application by its link name and keeps its id. Subclasses that find
	 * the form another way override this and call setId.
	 */
	public void init(ZCApplication app) throws Exception {
		ZCForm form = app.getForm(linkName);
		if (form == null) {
			throw new Exception("Form " + linkName + " not found in application " + app.getApplicationLinkName());
		}
		id = form.getFormId();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getLinkName() {
		return linkName;
	}
}
