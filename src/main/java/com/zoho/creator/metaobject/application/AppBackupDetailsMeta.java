/*
 * Declares read access to the backup records of an application.
 */
package com.zoho.creator.metaobject.application;

import com.zoho.creator.entitymodel.appcreator.Backup_Details;

import java.util.Iterator;

public interface AppBackupDetailsMeta
{
	public Iterator<Backup_Details> getBackupDetailsEntities();
}
