/*
 * Wraps IAM user lookups behind one shared instance. Most lookups delegate to CreatorIAMUtil and
 * take one field from the returned CreatorUser, giving null or false when no user matches.
 * Screen-name generation builds a candidate from the primary email's local part and, for
 * non-public domains, its first domain label. It then normalizes the candidate and adds the
 * service prefix when needed, and asks PublicUserHelper for a free variant.
 */
package com.zoho.creator.authz.internal.iam;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.util.AuthConstants;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ShareUtil;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.lang.math.NumberUtils;

public class IAMHelperImpl implements IAMHelper {

    /**
     * Created eagerly; the private constructor keeps this the only instance handed out by
     * getInstance.
     */
    private static final IAMHelper INSTANCE = new IAMHelperImpl();
    private static final String ALPHA_NUMERIC_REGEX = "^[a-z0-9_.]+$";
    
    private IAMHelperImpl() {
        
    }
    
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
    	if(creatorUser != null) {
    		return creatorUser.getZuid();
    	}
    	return null;
    }

    @Override
    public Long getLoginUserZuid() {
        CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
        if(creatorUser != null) {
            return creatorUser.getZuid();
        }
        return null;
    }

    @Override
    public String getEmail(Long zuid) {
        CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuid);
        if(creatorUser != null) {
            return creatorUser.getPrimaryEmail();
        }
        return null;
    }
    
    @Override
    public boolean isLoginUserPrimaryEmailVerified() {
        // Unlike getLoginUserZuid, the current user is dereferenced directly, so this requires a
        // logged-in user.
        return CreatorIAMUtil.getCurrentUser().isPrimaryEmailVerified();
    }

    @Override
    public boolean isPrimaryEmailVerifiedUser(String emailId) {
        CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
        return user != null && user.isPrimaryEmailVerified();
    }

    @Override
    public boolean isSecondaryEmail(String emailId) {
        CreatorUser user = CreatorIAMUtil.getUserByEmailId(emailId);
        if (user != null) {
            // An address that is the user's primary email never counts as secondary, even though
            // the lookup found it.
            if (emailId.equals(user.getPrimaryEmail())) {
                return false;
            } else {
                return user.containsEmail(emailId);
            }
        }
        return false;
    }

    @Override
    public String generateScreenName(User user) {

        String email = user.getPrimaryEmail();
        // Requires an '@' in the primary email; without one, substring(0, -1) throws.
        String screenName = email.substring(0, email.indexOf("@"));
        if (IAMUtil.isValidEmailId(email) && "customer.example".equals(AuthUtil.getDomainName(email))) {
            screenName = email.substring(0, email.indexOf("@")) + "_customer";
        }
        // The pattern needs a lowercase first letter and 6 to 30 characters; other names are
        // lowercased and stripped of non-word characters, so "John.Doe" becomes "johndoe" while
        // underscores stay.
        if (!screenName.matches("^[a-z][a-z0-9-_.]{4,28}[a-z0-9]$")) {
            screenName = screenName.toLowerCase().replaceAll("\\W", "");
        }

        String domain = ShareUtil.getDomainName(email);

        if (!ClientPortalUtil.publicDomains.contains(domain)) {
            int atIndex = email.indexOf("@");
            String domainName = email.substring(atIndex + 1, email.indexOf(".", atIndex));
            if (!domainName.matches("^[a-z][a-z0-9-_.]{4,28}[a-z0-9]$")) {
                domainName = domainName.toLowerCase().replaceAll("\\W", "");
            }
            screenName = screenName + "_" + domainName;
        }

        // Names under 6 characters, all-digit names such as "12345678", and reserved space names
        // get the service prefix; if even the prefixed name stays under 6 characters, a fixed
        // "_user" name replaces it.
        if ((screenName.length() < 6) || NumberUtils.isDigits(screenName) || Arrays.asList(DataModelConstants.RESERVED_SPACENAMES).contains(screenName)) {
        	String service = AuthConstants.SERVICE_NAME;
            screenName = service + "_" + screenName;
            if (screenName.length() < 6) {
                screenName = service + "_user";
            }
        }

        screenName = checkAndRenameScreenName(screenName);
        return screenName;
    }
    
    private String getDomainNameFromEmail(String email) {
    	int atIndex = email.indexOf("@");
        return email.substring(atIndex + 1, email.indexOf(".", atIndex));
    }
    
    // Appends random digits until the screen name is free, widening the range after many collisions.
    private String checkAndRenameScreenName(String screenName) {

        int count = 1;
        int bound = 100;
        SecureRandom random = new SecureRandom();
        try {
        	PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
            String baseName = screenName;
            // Loops until the lookup returns null for the current candidate, meaning no existing
            // screen name uses it.
            while (!Objects.isNull(publicUserHelper.getScreenNameIdFromName(screenName))) {
                // Digits are appended to the original name on each try, e.g.
                // "ab_acme" to "ab_acme42" to "ab_acme7".
                screenName = baseName + random.nextInt(bound);
                count++;
                // With bound 100, count reaches 81 after 80 retries, so the range grows to 0–999
                // and the counter restarts; each later widening is tenfold.
                if (count > 0.8 * bound) {
                    count = 1;
                    bound = 10 * bound;
                }
            }
        } catch (Exception exp) {
            // Any lookup failure reaches generateScreenName's callers as an unchecked exception.
            throw new RuntimeException(exp);
        }
        return screenName;
    }
}
