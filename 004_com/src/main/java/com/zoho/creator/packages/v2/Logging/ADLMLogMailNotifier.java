/*
 * Picks the localized mail subject for an environment publish or a dev-app creation result, based
 * on entries in the values map and the success flag. Dev-app creation is checked first and returns
 * early with a success or error subject. Otherwise a successful publish chooses between
 * data-migration, migration-success and plain success subjects, and a failed one between
 * migration-error and plain error subjects. The environment name is passed as the message argument
 * to every subject except migration-error.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

public class ADLMLogMailNotifier extends LogMailNotifier {
	private static Logger LOGGER = Logger.getLogger(ADLMLogMailNotifier.class.getName());
	private static final String LOG_TAG = ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + "_MAIL_";

	public ADLMLogMailNotifier(List<String> toAddressList) {
		super(toAddressList);
	}

	@Override
	public String getSubjectString(HashMap<String, Object> values, boolean publishStatus) {
		Locale zclocale = (Locale) values.get("ZC_LOCALE");
		String envName = (String) values.get("ENV_NAME");

		String subject;

		// A missing key counts as not a dev creation, but a key mapped to null fails when unboxed
		// to boolean.
		boolean isDevCreation = (Boolean) values.getOrDefault("IS_DEV_APP_CREATION", false);
		if (isDevCreation) {
			if (publishStatus) {
				subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.devsuccess", new String[] { envName });
			} else {
				subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.errordev", new String[] { envName });
			}
			return subject;
		}
		
		
		if (publishStatus) {
			// Concatenating with an empty string turns null into "null", so only a Boolean true or
			// the text "true" in any case sets the flag. Any other value, including a missing key,
			// leaves it false.
			boolean isDataMigInitiated = Boolean.parseBoolean("" + values.get("DATA_MIG"));
			// When the key is absent, -1 stands in as the status and is then compared against the
			// ProgressInfo values.
			int status = (Integer) values.getOrDefault("PUBLISH_STATUS", -1);

			if (isDataMigInitiated) {
				subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.pubtp.sub", new String[] { envName });
			} else if (status == EnvironmentUtil.ProgressInfo.MIGRATIONSUCCESS.getValue()) {
				subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.migsucc.sub", new String[] { envName });
			} else {
				subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.pubts.sub", new String[] { envName });
			}
		} else {
			int status = (Integer) values.getOrDefault("PUBLISH_STATUS", -1);
			if (status == EnvironmentUtil.ProgressInfo.MIGRATIONERROR.getValue()) {
				subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.migerror.sub");
			} else {
				subject = AppCreatorUtil.getMessage(zclocale, "zc.c6.environments.mail.errorpub.sub", new String[] { envName });
			}
		}
		return subject;
	}
}
