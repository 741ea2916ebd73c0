/*
 * Empty marker type for the per-application entries held in a user payload's upsert list.
 */
package com.zoho.creator.authz.zqconsumer;

public interface ApplicationInfo {
}
