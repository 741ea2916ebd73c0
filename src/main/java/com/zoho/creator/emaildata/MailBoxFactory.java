/*
 * Returns a Mail360Agent for "mail360" in any letter case, otherwise null.
 */
package com.zoho.creator.emaildata;

public class MailBoxFactory extends MailFactory {
	@Override
    public FormEmailData getMailBox(String choice) {
        if ("mail360".equalsIgnoreCase(choice)) {
        	return new Mail360Agent();
        }
        return null;
    }
}
