/*
 * Abstract factory whose subclasses map a choice string to a FormEmailData.
 */
package com.zoho.creator.emaildata;

public abstract class MailFactory {
	public abstract FormEmailData getMailBox(String str);
}
