/*
 * Resolves users through CreatorIAMUtil by email, zuid or the current login, returning null or
 * false when no user matches, and builds unique screen names for new users. generateScreenName
 * derives a name from the email's local part, adds the first domain label for domains not in
 * PUBLIC_DOMAINS, and prefixes the service name when the result is short, all digits or reserved.
 * checkAndRenameScreenName then appends random digits until PublicUserHelper finds no existing id
 * for the name. A single shared instance is reached through getInstance, since the constructor is
 * private.
 */
package com.zoho.creator.authz.internal.iam;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.util.AuthConstants;
import com.zoho.creator.authz.util.AuthPropertiesUtil;
import com.zoho.creator.edit.util.ShareUtil;

import java.security.SecureRandom;
import java.util.Objects;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Implementation of {@link IAMHelper}
 */
public class IAMHelperImpl implements IAMHelper {

    private static final IAMHelper INSTANCE = new IAMHelperImpl();
    private static final String ALPHA_NUMERIC_REGEX = "^[a-z0-9_.]+$";

    private IAMHelperImpl() {

    }

    /**
     * Returns {@link IAMHelper} instance.
     * @return IAMHelper object
     */
    public static IAMHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public CreatorUser getCreatorUser(String emailId) {
        return CreatorIAMUtil.getUserByEmailId(emailId);
    }

    @Override
    public CreatorUser getCreatorUser(Long zuid) {
        return CreatorIAMUtil.getUserByZuid(zuid);
    }

    @Override
    public Long getZuid(String emailId) {
        CreatorUser creatorUser = CreatorIAMUtil.getUserByEmailId(emailId);
        if (creatorUser != null) {
            return creatorUser.getZuid();
        }
        return null;
    }

    @Override
    public Long getLoginUserZuid() {
        CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
        if (creatorUser != null) {
            return creatorUser.getZuid();
        }
        return null;
    }

    @Override
    public String getEmail(Long zuid) {
        CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuid);
        if (creatorUser != null) {
            return creatorUser.getPrimaryEmail();
        }
        return null;
    }

    @Override
    public boolean isLoginUserPrimaryEmailVerified() {
        // As in getEmail, having no current user gives false.
        CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
        return creatorUser != null && creatorUser.isPrimaryEmailVerified();
    }

    @Override
    public boolean isPrimaryEmailVerifiedUser(String emailId) {
        // An email with no matching user gives false.
        CreatorUser creatorUser = CreatorIAMUtil.getUserByEmailId(emailId);
        return creatorUser != null && creatorUser.isPrimaryEmailVerified();
    }

    @Override
    public boolean isSecondaryEmail(String emailId) {
        CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
        if (user != null) {
            // The primary address also matches containsEmail, so it is ruled out first; only the
            // user's other addresses give true.
            if (emailId.equals(user.getPrimaryEmail())) {
                return false;
            }
            return user.containsEmail(emailId);
        }
        return false;
    }

    @Override
    public String generateScreenName(User user) {
        String email = user.getPrimaryEmail();
        String screenName = email.substring(0, email.indexOf("@"));
        //edge case for a specific customer domain
        if (IAMUtil.isValidEmailId(email) && "customer.example".equals(AuthUtil.getDomainName(email))) {
            screenName = email.substring(0, email.indexOf("@")) + "_customer";
        }
        //if local part not matches with screen name criteria, reformat it
        if (!screenName.matches("^(?!\\d+$)[a-z0-9][a-z0-9-_.]{4,28}[a-z0-9]$")) {
            screenName = screenName.toLowerCase().replaceAll("\\W", "");
        }

        String domainName = ShareUtil.getDomainName(email);

        if (!AuthPropertiesUtil.PUBLIC_DOMAINS.contains(domainName)) {
            domainName = getDomainNameFromEmail(email);
            //if domain part doesn't matches with screen name criteria, reformat it
            if (!domainName.matches("^(?!\\d+$)[a-z0-9][a-z0-9-_.]{4,28}[a-z0-9]$")) {
                domainName = domainName.toLowerCase().replaceAll("\\W", "");
            }
            screenName += "_" + domainName;
        }
        //if screen name is too short, contains only numbers or it's a reserved screen name
        if (screenName.length() < 6 || NumberUtils.isDigits(screenName) || AuthPropertiesUtil.RESERVED_SCREEN_NAMES.contains(screenName)) {
            String serviceName = AuthConstants.SERVICE_NAME;
            screenName = serviceName + "_" + screenName;
            if (screenName.length() < 6) {
                screenName = serviceName + "_user";
            }
        }
        screenName = checkAndRenameScreenName(screenName);
        return screenName;
    }

    private String getDomainNameFromEmail(String email) {
        int atIndex = email.indexOf("@");
        return email.substring(atIndex + 1, email.indexOf(".", atIndex));
    }

    private String checkAndRenameScreenName(String screenName) {
        int i = 1;
        int randomRange = 100;
        SecureRandom rand = new SecureRandom();
        try {
            PublicUserHelper userHelper = PublicUserHelperImpl.getInstance();
            // Each collision appends one more random number to the already extended name rather
            // than starting again from the base name.
            while (!Objects.isNull(userHelper.getScreenNameIdFromName(screenName))) {
                screenName = screenName + rand.nextInt(randomRange);
                i++;
                // i starts at 1, so after 80 collisions at range 100, i reaches 81 and the range
                // grows to 1000. This widens the digits added in later rounds.
                if (i > 0.8 * randomRange) {
                    i = 1;
                    randomRange *= 10;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return screenName;
    }
}
