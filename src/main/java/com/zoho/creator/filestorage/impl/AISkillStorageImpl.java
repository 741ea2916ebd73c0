/*
 * Keeps AI skill metadata objects in the AI_AGENT bucket under the ai-skill prefix. It can store,
 * read by name or by ObjectInfo, delete and list them. Storing always passes an overwrite config.
 * Building an old-style key throws UnsupportedOperationException.
 */
package com.zoho.creator.filestorage.impl;

import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.filestorage.AISkillStorage;
import com.zoho.creator.filestorage.CreateObjectConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class AISkillStorageImpl extends AccountFileStorageImpl implements AISkillStorage {

	@Override
	protected Bucket getBucket() {
		return Bucket.AI_AGENT;
	}

	@Override
	protected CreateObjectConfig getDefaultObjectConfig() {
		return CreateObjectConfig.newInstance();
	}

	@Override
	protected String getPrefix() {
		return "ai-skill";
	}

	@Override
	protected String getOldPrefix(){
		// constructOldObjectKey calls this method, so any old-key path on this class ends in this
		// exception.
		throw new UnsupportedOperationException("Old prefix invocation is not supported");
	}

	@Override
	public OutputStream storeMeta(String metaLinkName) throws FileAccessException
	{
		// Passes an explicit config with overwriteExisting instead of the default config, so
		// saving the same metaLinkName again replaces its object.
		return super.createObjectInternal(metaLinkName, CreateObjectConfig.newInstance().overwriteExisting());
	}


	@Override
	public InputStream getMeta (String metaLinkName)  throws FileAccessException
	{
		return super.getObjectInternal(metaLinkName);
	}

	@Override
	public void deleteMeta(String metaLinkName)  throws FileAccessException
	{
		super.trashObjectInternal(metaLinkName);
	}

	@Override
	public InputStream getMeta(ObjectInfo objectInfo)  throws FileAccessException
	{
		// Reads by an ObjectInfo already obtained, for example from getAllMetaInfo, instead of
		// rebuilding the key from a name.
		return super.getObjectInternal(objectInfo);
	}

	@Override
	public List<ObjectInfo>  getAllMetaInfo()  throws FileAccessException
	{
		return super.getObjectsInternal("");
	}


}
