package com.zoho.creator.dmo.info;

import org.w3c.dom.Document;

/** Info file of an account-modules backup: it carries only the basic info. */
public class AccountModulesInfo extends Info {

	@Override
	public Document constructXML() throws Exception {
		return getBasicInfo().constructInfoDocument();
	}
}
