/*
 * Collects an app's file-bearing forms and totals its stored file size.
 */
package com.zoho.creator.account.migration;

import java.util.List;

public interface FilesMigratorBean
{
    List<Form> fetchFormsAndFieldsData(Long appId) throws Exception;
    Long fetchAppFilesSize(String linkName) throws Exception;
}
