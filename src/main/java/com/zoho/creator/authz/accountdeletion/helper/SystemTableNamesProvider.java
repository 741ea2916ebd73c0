/*
 * Supplies a list of system table names through one method.
 */
package com.zoho.creator.authz.accountdeletion.helper;

import java.util.List;

public interface SystemTableNamesProvider
{
	List<String> getSystemTableNames();
}
