/*
 * Gives every portal user in the context a display name and a unique user name. A missing name is
 * derived from the email, or taken from the mobile number. The screen name built from it gets a
 * numeric suffix until it clashes neither with names handed out earlier in this batch nor with
 * names myUsersProcessor reports as present.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.processor.MyUsersProcessor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ResolveNames implements Command {
    private MyUsersProcessor myUsersProcessor;

    public ResolveNames() {
        myUsersProcessor = MyUsersProcessorImpl.getInstance();
    }

    @Override
    public boolean execute(Context context) throws Exception {
        PortalUserContext portalUserContext = (PortalUserContext) context;
        List<PortalUserBean> userList = portalUserContext.getPortalUsers();
        // Holds the screen names given to earlier users in this loop, so two users in the same
        // batch cannot receive the same name.
        List<String> userNames = new ArrayList<String>();
        for (PortalUserBean portalUser : userList) {
            String name = portalUser.getName();
            if (name == null) {
                switch (portalUser.getIdentifierType()) {
                    case EMAILID:
                        name = ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(portalUser.getEmail());
                        break;
                    case MOBILE_NUMBER:
                        name = portalUser.getMobileNumber();
                        break;
                    // Other identifier types keep a null name.
                    default:
                        break;
                }
            }
            portalUser.setName(name);
            String generatedName = CreatorIAMUtil.generateScreenName(name);
            String screenName = generatedName;
            int count = 1;
            // Suffixes always go onto the base name, not onto the previous attempt. If the base is
            // "ann" and both "ann" and "ann1" are taken, count runs 1 then 2 and the user gets
            // "ann2".
            while (userNames.contains(screenName) || myUsersProcessor.isUserNamePresent(screenName)) {
                screenName = generatedName + count;
                count++;
            }
            userNames.add(screenName);
            portalUser.setUserName(screenName);
        }
        return false;
    }
}
