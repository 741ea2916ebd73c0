/*
 * Adds a license gate and a peer notification around the start of the database HA implementation
 * from its base class.
 */
package com.zoho.creator.onpremise.ha;

import com.adventnet.mfw.ConsoleOut;
import com.zoho.creator.license.LicenseImpl;
import com.zoho.mickey.ha.db.DataBaseHAImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CreatorDataBaseHAImpl extends DataBaseHAImpl {
    private static final Logger LOGGER = Logger.getLogger(CreatorDataBaseHAImpl.class.getName());

    @Override
    public void preStartProcess() throws Exception {
        // Without an HA license, the console message is shown and the exception stops startup
        // before the base preStartProcess runs.
        if (!LicenseImpl.isHALicensed()) {
            ConsoleOut.print("HA is not enabled for this instance.\nPlease purchase a valid license to enable HA feature.");
            throw new RuntimeException("HA is not enabled for this instance.");
        }
        super.preStartProcess();
    }

    @Override
    public void postStartProcess() throws Exception {
        try {
            // Asks the peer by POST to reset its one-time mail status. config is inherited from
            // the base class and supplies the peer IP and connector port.
            TargetURL method = new TargetURL.Builder().baseURL("https://" + config.getPeerIP() + ":" + config.connectorPort() + "/ha/resetOneTimeMailStatus").type(TargetURL.Type.POST).build();
            int status = method.execute();

            if (status == 200) {
                LOGGER.log(Level.INFO, "[HA]  Changing the mail sent status in peer " + config.getPeerIP());
            } else {
                LOGGER.log(Level.SEVERE, "[HA]  Error while changing the mail sent status in peer " + config.getPeerIP());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[HA]  Error while connecting to peer " + config.getPeerIP() + " \n", e);

        }
        super.postStartProcess();
    }

}
