/*
 * Sorted, thread-safe map from Long keys to Directory objects that can be stored wherever a
 * CacheObject is expected.
 */
package com.zoho.creator.onpremise.cache.object;

import com.zoho.creator.onpremise.cache.CacheObject;
import com.zoho.creator.onpremise.ldap.Directory;

import java.util.concurrent.ConcurrentSkipListMap;

public class DirectoryMap extends ConcurrentSkipListMap<Long, Directory> implements CacheObject {
}
