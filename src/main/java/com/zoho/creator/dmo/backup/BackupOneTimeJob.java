/*
 * One-time backup job marker with no state or behaviour of its own.
 */
package com.zoho.creator.dmo.backup;

public class BackupOneTimeJob implements BackupJob
{
	//No implementations
}
