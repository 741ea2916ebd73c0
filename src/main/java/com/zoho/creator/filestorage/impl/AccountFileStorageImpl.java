/*
 * Base for account-wide storage classes. Subclasses choose the bucket, the prefix, the old prefix
 * and the default object config. This class turns a name into a key by joining the prefix and the
 * name with a slash, and reports the account's super admin as the bucket owner.
 */
package com.zoho.creator.filestorage.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.filestorage.AccountFileStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;
import com.zoho.creator.filestorage.CreatorFileStorage;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

public abstract class AccountFileStorageImpl extends CreatorFileStorage implements AccountFileStorage {

	@Override
	protected abstract Bucket getBucket();

	protected abstract String getPrefix();

	protected abstract String getOldPrefix();

	@Override
	protected abstract CreateObjectConfig getDefaultObjectConfig();

	@Override
	protected String constructObjectKey(String objectKey) {
		// For prefix "connectorlogo" and key "abc" this gives "connectorlogo/abc".
		return getPrefix()+"/"+objectKey;
	}

	@Override
	protected String constructOldObjectKey(String objectKey) {
		return getOldPrefix()+"/"+objectKey;
	}

	@Override
	protected long getBucketOwnerZuid() {
		try {
			return MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
		} catch (DataAccessException e) {
			// DataAccessException is checked and this override declares no throws clause, so it is
			// wrapped. Callers get an unchecked RuntimeException instead.
			throw new RuntimeException(e);
		}
	}

}
