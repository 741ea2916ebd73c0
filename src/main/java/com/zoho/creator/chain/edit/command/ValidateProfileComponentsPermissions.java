/*
 * Adjusts the hexadecimal permission mask of each form-level profile component, clearing bits for
 * features the application does not allow. It walks the forms on the parent ProfilesUpdateContext,
 * finds the matching ProfileComponents in the ProfileContext and rewrites its permissions string
 * in place. It returns false, so it never stops the chain.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.ProfilesUpdateContext;
import com.zoho.creator.chain.edit.objects.ProfileComponents;
import com.zoho.creator.entitymodel.appcreator.Form;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ValidateProfileComponentsPermissions implements Filter {

	private static Logger logger = Logger.getLogger(ValidateProfileComponentsPermissions.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing - {0}", new Object[] { this.getClass().getName() });
		ProfileContext profileContext = (ProfileContext)context;
		ProfilesUpdateContext mainContext = profileContext.getParentContext();
		if (!mainContext.getFormEntities().isEmpty()) {
			for (Iterator<Form> formIter = mainContext.getFormEntities().iterator(); formIter.hasNext();) {
				Form form = formIter.next();
				// Components are looked up by form id first. If that finds nothing, an
				// UPDATEFROMEXTERNAL action skips the form, and any other action retries by the
				// form's component name.
				ProfileComponents profileComponentObj = profileContext.getProfileComponent(form.getFormId());
				if (profileComponentObj == null && profileContext.getAction().equals(ProfilesUpdateContext.ProfileAction.UPDATEFROMEXTERNAL)) {
					continue;
				}
				if (profileComponentObj == null) {
					profileComponentObj = profileContext.getProfileComponent(form.getFormIdBean().getComponentName());
				}
				// A form with no component is treated as "0", meaning no permissions, and is left
				// alone.
				String permissions = profileComponentObj == null ?  "0" : profileComponentObj.getPermissions();
				if (!permissions.equals("0")) {
					Long applicationId = profileContext.getAppId();
					if (applicationId != null) {
						// Comment permissions are stripped when record comments are disabled for the application
						if (!BusinessUtil.isRecordCommentsEnabled(applicationId)) {
							// Each check parses the hex string afresh, so a bit cleared above is
							// seen by the tests below. A value that is not hex, or that exceeds
							// the int range, makes parseInt throw NumberFormatException.
							boolean isReadCommAllowed = (Integer.parseInt(permissions, 16) & ProfileConstants.READ_COMMENTS.intValue()) == ProfileConstants.READ_COMMENTS.intValue();
							if (isReadCommAllowed) {
								// Integer.toHexString writes lowercase digits without leading
								// zeros, so a mask of "1F" with a bit of 0x10 cleared becomes "f",
								// and clearing every bit gives "0".
								permissions = Integer.toHexString(Integer.parseInt(permissions, 16) & ~ProfileConstants.READ_COMMENTS.intValue());
							}
							boolean isReadWriteCommAllowed = (Integer.parseInt(permissions, 16) & ProfileConstants.WRITE_COMMENTS.intValue()) == ProfileConstants.WRITE_COMMENTS.intValue();
							if (isReadWriteCommAllowed) {
								permissions = Integer.toHexString(Integer.parseInt(permissions, 16) & ~ProfileConstants.WRITE_COMMENTS.intValue());
							}
						}
						boolean isLiveReportCreationAllowed = (Integer.parseInt(permissions, 16) & ProfileConstants.CREATE_NEW_REPORT.intValue()) == ProfileConstants.CREATE_NEW_REPORT.intValue();
						if (isLiveReportCreationAllowed) {
							// Report creation survives only when shared analytics is enabled for
							// the application and the ACCESS bit is also set.
							if (!BusinessUtil.isSharedAnalyticsEnabled(applicationId) || (Integer.parseInt(permissions, 16) & ProfileConstants.ACCESS.intValue()) != ProfileConstants.ACCESS.intValue()) {
								permissions = Integer.toHexString(Integer.parseInt(permissions, 16) & ~ProfileConstants.CREATE_NEW_REPORT.intValue());
							}
						}
						profileComponentObj.setPermissions(permissions);
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}
}
