/*
 * Eagerly created singleton behind a private constructor. For the two lock getters it asks a fresh
 * RedisConfigurer on every call and returns a new Redis-backed object when Redis is configured,
 * otherwise a new in-memory one. Validator lookups are delegated to the
 * ExtendedFileValidatorFactory singleton.
 */
package com.zoho.creator.provider;

import com.zoho.creator.app.EditModeLocker;
import com.zoho.creator.app.EditModeLockerInMemory;
import com.zoho.creator.app.EditModeLockerRedis;
import com.zoho.creator.configuration.handler.redis.RedisConfigurer;
import com.zoho.creator.filehandler.validator.extended.ExtendedFileValidator;
import com.zoho.creator.filehandler.validator.extended.ExtendedFileValidatorFactory;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPICore;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPICoreInMemory;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPICoreRedis;

import java.util.logging.Logger;

public class ContextualInstanceProviderImpl extends ContextualInstanceProvider {

	public static final Logger LOGGER = Logger.getLogger(ContextualInstanceProviderImpl.class.getName());

	private static final ContextualInstanceProvider INSTANCE = new ContextualInstanceProviderImpl();

	private ContextualInstanceProviderImpl() {
	}
	
	public static ContextualInstanceProvider getInstance() {
		return INSTANCE;
	}

	@Override
	public EditModeLocker getEditModeLocker() {
		
		// The configuration is checked again on each call and a new locker is built each time.
		// Callers therefore get separate instances, and a change in the Redis configuration takes
		// effect on the next call.
		if (new RedisConfigurer().isConfigured()) {
			return new EditModeLockerRedis();
		}
		else {
			return new EditModeLockerInMemory();
		}
	}

	@Override
	public EnvironmentLockAPICore getEnvironmentLockAPICore() {
		
		if (new RedisConfigurer().isConfigured()) {
			return new EnvironmentLockAPICoreRedis();
		}
		else {
			return new EnvironmentLockAPICoreInMemory();
		}
	}

	@Override
	public ExtendedFileValidator getFileUploadValidator(String fieldLabelName) {
		// The field label is passed through unchanged to the factory's file-upload lookup.
		return ExtendedFileValidatorFactory.getInstance().getFileUploadFieldTypeValidator(fieldLabelName);
	}

	@Override
	public ExtendedFileValidator getImageUploadValidator(String fieldLabelName) {
		return ExtendedFileValidatorFactory.getInstance().getImageUploadFieldTypeValidator(fieldLabelName);
	}

}
