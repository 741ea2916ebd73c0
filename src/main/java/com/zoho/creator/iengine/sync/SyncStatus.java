package com.zoho.creator.iengine.sync;

/**
 * Status of a sync, as held by SyncInfo. No caller reads or sets a particular status yet, so the
 * type carries no constants of its own.
 */
public enum SyncStatus {
}
