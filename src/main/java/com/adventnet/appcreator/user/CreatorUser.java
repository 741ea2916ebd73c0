package com.adventnet.appcreator.user;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.Address;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.OrgLocation;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserEmail;
import com.adventnet.iam.VO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * A snapshot of an IAM user, copied when built. Later changes in IAM are not seen, except through
 * getEmail and addProperty, which call IAM each time.
 */
public class CreatorUser extends VO
{
  private static final Logger LOGGER = Logger.getLogger(CreatorUser.class.getName());

  /**
   * User not yet confirmed through email.
   */
  public static final int INACTIVE = 0;

  /**
   * User or account in active state.
   */
  public static final int ACTIVE = 1;

  /**
   * User or account is closed.
   */
  public static final int CLOSED = 2;

  // zuid used for the edit support admin, who has no IAM account
  private static final long EDIT_SUPPORT_ADMIN_ZUID = -104L;

  private String firstName = null;
  private String lastName = null;
  private String displayName = null;
  private List<UserEmail> emails = null;
  private String emailids = "";
  private String email = null;
  /**
   * Unset numeric fields stay -1. A userStatus of -1 matches none of INACTIVE, ACTIVE or CLOSED,
   * so isActive and isClosed both return false.
   */
  private long registeredTime = -1;
  private int userStatus = -1;
  private int userRole = -1;
  private String country = null;
  private String language = null;
  private String timezone = null;
  private Address address = null;
  private String ipAddress = null;
  private String mobile = null;
  private boolean isOrgUser = false;
  private int gender = -1;
  private long zuid = 0l;
  private long zoid = 0l;
  private String zaid = null;
  private String skypeId = null;
  private boolean alwaysSecure = false;
  private int iDP = 0;
  private String referer = null;
  private OrgLocation workAddress = null;
  private String localInfo = null;
  private String loginName = null;
  private String zohoID = null;
  private boolean isLoginNameExists = false;
  private boolean isConfirmed = false;
  private boolean isPrimaryEmailVerified = false;
  /**
   * Starts empty, but setVerifiedEmailIds replaces it with whatever IAM returns.
   */
  private List<UserEmail> verifiedEmailIds = new ArrayList<>();
  Properties properties = null;
  /**
   * The IAM user's v1 properties as JSON (set by getUser; empty for users built here).
   */
  public org.json.JSONObject jsonObject = new org.json.JSONObject();

  /**
   * This method creates a CreatorUser from the given IAM user, or returns null if there is none.
   */
  public static CreatorUser getUser(com.adventnet.iam.User iamUser)
  {
    // A null IAM user gives null, so callers that pass an IAM lookup straight through can get null
    // without an exception.
    if (iamUser != null)
    {
      CreatorUser user = new CreatorUser();
      user.setZUID(iamUser.getZUID());
      user.setZOID(iamUser.getZOID());
      user.setZAID(String.valueOf(iamUser.getZaid()));
      user.setAddress(iamUser.getAddress());
      user.setCountry(iamUser.getCountry());
      user.setDisplayName(iamUser.getDisplayName());
      user.setFirstName(iamUser.getFirstName());
      user.setLastName(iamUser.getLastName());
      user.setEmails(iamUser.getEmails());
      user.setGender(toGenderCode(iamUser.getGender()));
      user.setLanguage(iamUser.getLanguage());
      user.setMobile(iamUser.getMobileScreenName());
      user.setRegisteredTime(iamUser.getRegisteredTime());
      user.setTimezone(iamUser.getTimezone());
      user.setUserRole(iamUser.getUserRole());
      user.setUserStatus(iamUser.getUserStatus());
      user.setSkypeId(iamUser.getSkypeId());
      user.setReferer(iamUser.getReferer());
      user.setWorkAddress(iamUser.getWorkAddress());
      user.setIsOrgUser(iamUser.isOrgUser());
      user.setLocaleInfo(iamUser.getLocaleInfo());
      user.setEmailIds(iamUser.getEmailIds() != null ? String.join(",", iamUser.getEmailIds()) : "");
      user.setLoginName(iamUser.getLoginName());
      user.setZohoID(iamUser.getZohoID());
      user.setIsConfirmed(iamUser.isConfirmed());
      user.setIsLoginNameExists(iamUser.isLoginNameExists());
      user.setIsPrimaryEmailVerified(iamUser.getVerifiedPrimaryEmail());
      user.setVerifiedEmailIds(iamUser.getConfirmedEmailIds());
      user.setProperties(iamUser.getProperties());

      // IP address, IDP and always-secure have no setters and are read only from the IAM v1
      // properties. Integer.parseInt throws NumberFormatException if IDP is absent or not numeric,
      // and this method does not catch it.
      Properties p = iamUser.toV1Properties();
      user.ipAddress = p.getProperty("IP_ADDRESS");
      user.iDP = Integer.parseInt(p.getProperty("IDP"));
      // Boolean.parseBoolean gives false for a missing key or any text other than "true", ignoring
      // case.
      user.alwaysSecure = Boolean.parseBoolean(p.getProperty("ALWAYS_SECURE"));
      user.jsonObject = new org.json.JSONObject(p);
      return user;
    }
    return null;
  }

  /*
   * Gender code as stored here (1 male, 0 female, 2 not given) from the IAM gender ("M", "F" or a
   * code).
   */
  private static int toGenderCode(String gender)
  {
    if ("M".equalsIgnoreCase(gender))
    {
      return 1;
    }
    if ("F".equalsIgnoreCase(gender))
    {
      return 0;
    }
    if (gender != null && gender.trim().matches("\\d+"))
    {
      return Integer.parseInt(gender.trim());
    }
    return 2;
  }

  public static CreatorUser getUserByEmail(String email)
  {
    try
    {
      com.adventnet.iam.IAMProxy proxy = com.adventnet.iam.IAMProxy.getInstance();
      com.adventnet.iam.UserAPI userApi = proxy.getUserAPI();
      // A null email returns null. The proxy is fetched before this check, so a failure there also
      // ends in null through the catch.
      if (email == null)
      {
        return null;
      }
      CreatorUser user = new CreatorUser();
      // The edit support admin has no IAM account, so it is built locally instead of looked up. It
      // gets only ZUID, display name, email and ACTIVE status, and its emails list stays null.
      if (!email.equals(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID))
      {
        com.adventnet.iam.User usr = userApi.getUser(email);
        // Replaces the empty user above. If IAM returns no user, the result here is null.
        user = CreatorUser.getUser(usr);
      }
      else
      {
        user.setZUID(EDIT_SUPPORT_ADMIN_ZUID);
        user.setDisplayName(BusinessUtil.getRebrandValForKey("editSupportUserName"));
        user.setEmail(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
        user.setUserStatus(ACTIVE);
      }
      return user;
    }
    catch (Exception ex)
    {
      // Any failure, including a bad IDP value inside getUser, is logged and turned into null.
      LOGGER.log(Level.SEVERE, "Exception occured in user object creation using email- " + ex.getMessage(), ex);
      return null;
    }
  }

  public static CreatorUser getUserByZuid(Long zuid)
  {
    try
    {
      com.adventnet.iam.IAMProxy proxy = com.adventnet.iam.IAMProxy.getInstance();
      com.adventnet.iam.UserAPI userApi = proxy.getUserAPI();
      if (zuid == null)
      {
        return null;
      }
      CreatorUser user = new CreatorUser();
      // The constant is boxed to a Long for equals, so -104 matches by value.
      if (!zuid.equals(EDIT_SUPPORT_ADMIN_ZUID))
      {
        com.adventnet.iam.User usr = userApi.getUser(zuid.longValue());
        user = CreatorUser.getUser(usr);
      }
      else
      {
        user.setZUID(EDIT_SUPPORT_ADMIN_ZUID);
        user.setDisplayName(BusinessUtil.getRebrandValForKey("editSupportUserName"));
        // Unlike the email lookup, this branch also sets the first name, so getFullName returns
        // the rebrand name here and null there.
        user.setFirstName(BusinessUtil.getRebrandValForKey("editSupportUserName"));
        user.setEmail(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
        user.setUserStatus(ACTIVE);
      }
      return user;
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Exception occured in user object creation using zuid- " + ex.getMessage(), ex);
      return null;
    }
  }

  /**
   * This method is used to get the zuid of the user.
   *
   * @return zuid long
   */
  public long getZUID()
  {
    return zuid;
  }

  /**
   * Same as getZUID.
   */
  public long getZuid()
  {
    return zuid;
  }

  /**
   * This method is used to set the zuid of the user.
   *
   * @param zuid long
   */
  public void setZUID(long zuid)
  {
    this.zuid = zuid;
  }

  /**
   * This method is used to get the zoid of the user.
   *
   * @return zoid long
   */
  public long getZOID()
  {
    return zoid;
  }

  /**
   * This method is used to set the zoid of the user.
   *
   * @param zoid long
   */
  private void setZOID(long zoid)
  {
    this.zoid = zoid;
  }

  /**
   * This method is used to get the zaid of the user.
   *
   * @return the zaid
   */
  public String getZAID()
  {
    return this.zaid;
  }

  /**
   * This method is used to set the zaid of the user.
   *
   * @param zaid
   */
  private void setZAID(String zaid)
  {
    this.zaid = zaid;
  }

  /**
   * This method will return the email ids of the user.
   *
   * @return List
   */
  public List<UserEmail> getEmails()
  {
    return emails;
  }

  private void setEmailIds(String emailIds)
  {
    this.emailids = emailIds;
  }

  public String getEmailIds()
  {
    return this.emailids;
  }

  /**
   * This method is used to set the email ids of the user.
   *
   * @param emails List
   */
  private void setEmails(List<UserEmail> emails)
  {
    this.emails = emails;
  }

  public void setEmail(String emailId)
  {
    this.email = emailId;
  }

  /**
   * Fetches the user from IAM by this object's ZUID on every call, ignoring the cached emails
   * list. Any failure is logged and gives null.
   */
  public UserEmail getEmail(String emailid)
  {
    try
    {
      IAMProxy proxy = IAMProxy.getInstance();
      UserAPI userApi = proxy.getUserAPI();
      User usr = userApi.getUser(this.getZUID());
      UserEmail uEmail = usr.getEmail(emailid);
      return uEmail;
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Exception occured in user object creation using zuid- " + ex.getMessage(), ex);
      return null;
    }
  }

  /**
   * This method is used to set the Login Name of the user.
   *
   * @param loginName String
   */
  private void setLoginName(String loginName)
  {
    this.loginName = loginName;
  }

  /**
   * This method will return the Login Name of the user.
   *
   * @return loginName string
   */
  public String getLoginName()
  {
    return this.loginName;
  }

  /**
   * This method will get the primary email id of the user.
   *
   * @return string
   */
  public String getPrimaryEmail()
  {
    // The explicit email wins over the emails list, then the first entry marked primary, then the
    // first entry of all.
    if (this.emails == null && this.email == null)
    {
      return null;
    }
    if (this.email != null)
    {
      return this.email;
    }
    for (UserEmail ue : this.emails)
    {
      if (ue.isPrimary())
      {
        return ue.getEmailId();
      }
    }
    // An empty list with no explicit email throws IndexOutOfBoundsException here.
    return this.emails.get(0).getEmailId();
  }

  /*
   * This method is used to get the first name and last name of the user.
   */

  public String getFullName()
  {
    // A null or empty last name gives the first name alone, which may be null. Otherwise a space
    // joins them, so "Ann" and "Lee" give "Ann Lee", and a null first name appears as the text
    // null.
    if (StringUtils.isEmpty(this.getLastName()))
    {
      return this.getFirstName();
    }
    else
    {
      return this.getFirstName() + " " + this.getLastName();
    }
  }

  /*
   * This method is used to get the first name of the user.
   */

  public String getFirstName()
  {
    return firstName;
  }

  /*
   * This method is used to set the first name of the user.
   */

  private void setFirstName(String firstName)
  {
    this.firstName = firstName;
  }

  /*
   * This method is used to get the last name of the user.
   */

  public String getLastName()
  {
    return lastName;
  }

  /*
   * This method is used to set the last name of the user.
   */

  private void setLastName(String lastName)
  {
    this.lastName = lastName;
  }

  /*
   * This method is used to get the display name of the user.
   */

  public String getDisplayName()
  {
    return this.displayName;
  }

  /*
   * This method is used to set the display name of the user.
   */

  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }

  /*
   * This method is used to get the gender of the user.
   */

  public int getGender()
  {
    return gender;
  }

  /*
   * This method is used to set the gender of the user.
   */

  private void setGender(int gender)
  {
    this.gender = gender;
  }

  /**
   * This method is used to get the country of the user.
   *
   * @return String
   */
  public String getCountry()
  {
    return country;
  }

  /**
   * This method is used to set the country of the user.
   *
   * @param country String
   */
  public void setCountry(String country)
  {
    this.country = country;
  }

  /*
   * This method is used to get the language of the user.
   */

  public String getLanguage()
  {
    return language;
  }

  /*
   * This method is used to set the language of the user.
   */

  private void setLanguage(String language)
  {
    this.language = language;
  }

  /*
   * This method is used to get the time zone of the user.
   */

  public String getTimezone()
  {
    return timezone;
  }

  /*
   * This method is used to set the time zone of the user.
   */

  private void setTimezone(String timezone)
  {
    this.timezone = timezone;
  }

  /*
   * This method is used to get the registered time of the user.
   */

  public long getRegisteredTime()
  {
    return registeredTime;
  }

  /*
   * This method is used to set the registered time of the user.
   */

  private void setRegisteredTime(long registeredTime)
  {
    this.registeredTime = registeredTime;
  }

  /*
   * This method is used to get the address of the user.
   */

  public Address getAddress()
  {
    return this.address;
  }

  /*
   * This method is used to set the address of the user.
   */

  private void setAddress(Address address)
  {
    this.address = address;
  }

  /*
   * This method is used to set the work address of the user.
   */

  private void setWorkAddress(OrgLocation workAddress)
  {
    this.workAddress = workAddress;
  }

  private void setLocaleInfo(String localInfo)
  {
    this.localInfo = localInfo;
  }

  /*
   * This method is used to get The locale Info of the user.
   */

  public String getLocaleInfo()
  {
    return this.localInfo;
  }

  /*
   * This method is used to get the mobile number of the user.
   */

  public String getMobile()
  {
    return mobile;
  }

  /*
   * Same as getMobile.
   */

  public String getMobileNumber()
  {
    return getMobile();
  }

  /*
   * This method is used to set the mobile number of the user.
   */

  private void setMobile(UserEmail mobileScreenName)
  {
    // IAM gives the mobile as a UserEmail, and only its id is kept. A null leaves mobile
    // unchanged.
    if (mobileScreenName != null)
    {
      this.mobile = mobileScreenName.getEmailId();
    }
  }

  public int getUserRole()
  {
    return userRole;
  }

  /*
   * This method is used to set the user role.
   */

  private void setUserRole(int userRole)
  {
    this.userRole = userRole;
  }

  /*
   * This method is used to get the user status.
   */

  public int getUserStatus()
  {
    return this.userStatus;
  }

  /*
   * This method is used to set the user status.
   */

  public void setUserStatus(int userStatus)
  {
    this.userStatus = userStatus;
  }

  private void setIsConfirmed(boolean isConfirmed)
  {
    this.isConfirmed = isConfirmed;
  }

  public boolean isConfirmed()
  {
    // The edit support admin has no IAM confirmation and always counts as confirmed.
    if (this.zuid == EDIT_SUPPORT_ADMIN_ZUID)
    {
      return true;
    }
    return this.isConfirmed;
  }

  public boolean isActive()
  {
    return this.userStatus == ACTIVE;
  }

  public boolean isClosed()
  {
    return userStatus == CLOSED;
  }

  /************************************************************************
   * This method is used to get the user details as properties.
   *************************************************************************/

  public Properties toV1Properties()
  {
    Properties props = new Properties();
    // Properties rejects null values with NullPointerException, so login name and primary email
    // must be set before this call.
    props.setProperty("ZUID", this.getZUID() + "");
    props.setProperty("LOGIN_NAME", this.getLoginName());
    props.setProperty("EMAIL_ID", this.getPrimaryEmail());
    // Only users other than the edit support admin get the keys below.
    if (!this.getPrimaryEmail().equals(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID))
    {
      // Like the names and email ids below, this is set without a null check, so it must be
      // non-null.
      props.setProperty("IP_ADDRESS", this.ipAddress);
      props.setProperty("ZOID", this.getZOID() + "");
      props.setProperty("USER_STATUS", this.getUserStatus() + "");
      // EMAILID, EMAIL_ID and the three login keys are aliases carrying the same value under
      // different names.
      props.setProperty("EMAILID", this.getPrimaryEmail());
      props.setProperty("EMAILIDS", this.getEmailIds());
      props.setProperty("EMAIL_ID", this.getPrimaryEmail());
      props.setProperty("LOGINNAME", this.getLoginName());
      props.setProperty("LOGINID", this.getLoginName());
      props.setProperty("LOGIN_ID", this.getLoginName());
      props.setProperty("FULL_NAME", this.getFullName());
      props.setProperty("FIRST_NAME", this.getFirstName());
      props.setProperty("LAST_NAME", this.getLastName());
      props.setProperty("DISPLAY_NAME", this.getDisplayName());
      props.setProperty("IP_ADDRESS", this.ipAddress);
      props.setProperty("ALWAYS_SECURE", this.alwaysSecure + "");
      props.setProperty("IDP", this.iDP + "");
      props.setProperty("USER_ROLE", this.userRole + "");
      // 1 maps to M, 0 to F, and anything else, including the unset -1, to N.
      props.setProperty("GENDER", (gender == 1 ? "M" : (gender == 0 ? "F" : "N")));
      // Optional fields are added only when present, since a null value would throw.
      if (this.country != null)
      {
        props.setProperty("COUNTRY", this.country);
      }
      if (this.language != null)
      {
        props.setProperty("LANGUAGE", this.language);
      }
      if (this.timezone != null)
      {
        props.setProperty("TIMEZONE", this.timezone);
      }
      // JOIN_TIME is -1 when no registered time was set.
      props.setProperty("JOIN_TIME", this.registeredTime + "");
      // can be null
      if (this.skypeId != null)
      {
        props.setProperty("SKYPE_ID", this.skypeId);
      }
      if (this.mobile != null)
      {
        props.setProperty("MOBILE", this.mobile);
      }
      if (this.address != null)
      {
        props.setProperty("ADDRESS", this.address.toString());
      }
      if (this.workAddress != null)
      {
        props.setProperty("WORK_ADDRESS", this.workAddress.toString());
      }
      if (this.referer != null)
      {
        props.setProperty("REFERER", this.referer);
      }
    }
    return props;
  }

  private void setIsLoginNameExists(boolean isLoginNameExists)
  {
    this.isLoginNameExists = isLoginNameExists;
  }

  public boolean isLoginNameExists()
  {
    return isLoginNameExists;
  }

  private void setZohoID(String zohoID)
  {
    this.zohoID = zohoID;
  }

  public String getZohoID()
  {
    return this.zohoID;
  }

  /**
   * This method is used to get skype of the user.
   */
  public String getSkypeId()
  {
    return this.skypeId;
  }

  /**
   * This method is used to set skype of the user.
   */
  private void setSkypeId(String skypeId)
  {
    this.skypeId = skypeId;
  }

  /**
   * This method will return the users details for the given emails.
   *
   * @return usersList List
   */
  public static List<CreatorUser> getUsers(String[] usernames)
  {
    // Never returns null. On any failure the list holds only the users converted before it,
    // possibly none.
    List<CreatorUser> creatorUsers = new ArrayList<CreatorUser>();
    try
    {
      IAMProxy proxy = IAMProxy.getInstance();
      UserAPI userApi = proxy.getUserAPI();
      List<User> users = userApi.getUsers(usernames);
      if (users != null)
      {
        for (User user : users)
        {
          // A null user in the IAM result becomes a null entry here.
          creatorUsers.add(CreatorUser.getUser(user));
        }
      }
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Exception occured in fetching list of users using email- " + ex.getMessage(), ex);
    }
    return creatorUsers;
  }

  /**
   * This method will return the users details for the given zuids.
   *
   * @return usersList List
   */
  public static List<CreatorUser> getUsers(Long[] zuidArray)
  {
    List<CreatorUser> creatorUsers = new ArrayList<CreatorUser>();
    try
    {
      IAMProxy proxy = IAMProxy.getInstance();
      UserAPI userApi = proxy.getUserAPI();
      List<User> users = userApi.getUsers(zuidArray);
      if (users != null)
      {
        for (User user : users)
        {
          creatorUsers.add(CreatorUser.getUser(user));
        }
      }
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Exception occured in fetching list of users using zuid- " + ex.getMessage(), ex);
    }
    return creatorUsers;
  }

  /**
   * Drains the IAM iterator into a list at once, so the returned iterator is a snapshot. A null
   * IAM iterator is logged and yields an empty iterator. Exceptions, including those from getUser,
   * are not caught.
   */
  public static Iterator<CreatorUser> getOrgUsers(Long zoid) throws IAMException
  {
    OrgAPI  orgApi = IAMProxy.getInstance().getOrgAPI();
    @SuppressWarnings("unchecked")
    Iterator<User> users = orgApi.getOrgUsersIterator(zoid);
    List<CreatorUser> creatorUserlist = new ArrayList<>();
    if (users != null)
    {
      while (users.hasNext())
      {
        creatorUserlist.add(CreatorUser.getUser(users.next()));
      }
    }
    else
    {
      LOGGER.log(Level.SEVERE, "getOrgUsers INVALID ZAID ::: " + zoid);
    }
    Iterator<CreatorUser> creatorUsers = creatorUserlist.iterator();
    return creatorUsers;
  }

  public String getReferer()
  {
    return this.referer;
  }

  private void setReferer(String referer)
  {
    this.referer = referer;
  }

  public boolean getIsOrgUser()
  {
    return this.isOrgUser;
  }

  private void setIsOrgUser(boolean isOrgUser)
  {
    this.isOrgUser = isOrgUser;
  }

  /**
   * Any non-null verified primary email sets the flag. Null leaves it false, and it is never
   * reset.
   */
  private void setIsPrimaryEmailVerified(String primaryEmail)
  {
    if (primaryEmail != null)
    {
      this.isPrimaryEmailVerified = true;
    }
  }

  public boolean isPrimaryEmailVerified()
  {
    return this.isPrimaryEmailVerified;
  }

  private void setVerifiedEmailIds(List<UserEmail> confirmedEmails)
  {
    this.verifiedEmailIds = confirmedEmails;
  }

  public List<UserEmail> getVerifiedEmailIds()
  {
    return this.verifiedEmailIds;
  }
  
  public Properties getProperties()
  {
    return properties;
  }

  public void setProperties(Properties properties)
  {
    this.properties = properties;
  }

  /**
   * Writes straight to IAM for this ZUID. The cached properties are not updated.
   */
  public void addProperty(String key, String value) throws IAMException
  {
    UserAPI userAPI = IAMProxy.getInstance().getUserAPI();
    userAPI.addUserProperty(getZUID(), key, value);
  }

  @Override
  public String toString()
  {
    // Same form as Object's default, so no user details appear in logs or string output.
    return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
  }
}
