/*
 * Records whether an application is tracked in MICS, through a REST create call. It reads the
 * boolean track value and maps it to ENABLED or DISABLED. It then registers the application with
 * MICSUtil and starts a component mapping schedule for the login user. Only after that does it
 * store the status as an application property and return it as the status custom property. Any
 * failure is logged and reported as GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.webapps;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.mics.exception.MICSException;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MicsTrackingPreferenceResource extends ICRESTResourceHandler
{
    private static final Logger LOGGER = Logger.getLogger(MicsTrackingPreferenceResource.class.getName());

    /**
     * These codes are written as text into the app property and the response; create only ever
     * writes ENABLED or DISABLED.
     */
    public static final int DISABLED = 0;
    public static final int ENABLED = 1;
    public static final int SYSTEM_DISABLED = 2;
    private static final String ERROR_KEY = "error";
    private static final String STATUS_KEY = "status";

    @Override
    public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException
    {
        WriteResourceObject writeResourceObject = new WriteResourceObject(restURI);
        try {
            // A missing track value stays null, and unboxing it when trackingStatus is built
            // throws, so no MICS work starts and the caller gets GENERAL_ERROR.
            Boolean preference = (Boolean) resourceObject.get("track");
            // A bundle org uses its bundle org ID, any other org uses the space ID; the value is
            // used only in the log message.
            String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType()) ? String.valueOf(((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId()) :
                           String.valueOf(AppCreatorUtil.getZohoSpaceId());
            Long loginUserZuid = Long.valueOf(AppCreatorUtil.getLoginUserZuid());
            // The webapps identifier must be numeric here; text such as an app name fails
            // Long.parseLong and ends in GENERAL_ERROR.
            Long applicationId = Long.parseLong((String) restURI.getResourceIdentifer("webapps"));
            // For example, track true gives "1" and false gives "0".
            String trackingStatus = "" + (preference ? ENABLED : DISABLED);
            // The MICS app and schedule are set up before the property is saved, so a MICS failure
            // leaves the stored preference unchanged.
            MICSUtil.createMICSApp(applicationId);
            Long scheduleId = MICSUtil.initiateMICSComponentMappingSchedule(applicationId, loginUserZuid);
            ApplicationProperties.addOrUpdateAppProperty(null, applicationId, 1500, trackingStatus);
            writeResourceObject.addCustomProperty(STATUS_KEY, trackingStatus);
            LOGGER.log(Level.SEVERE, "MICS Tracking Preference set {0} by {1} for app {2} in org {3}. MICS JOB created :: {4}", new Object[]{preference, loginUserZuid, applicationId, orgId, scheduleId});

        }
        catch (MICSException exp){
            // MICSException gets the same GENERAL_ERROR as any other failure; only the log text
            // differs.
            LOGGER.log(Level.SEVERE, "Error while enabling app in MICS service", exp);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
        return writeResourceObject;
    }
}
