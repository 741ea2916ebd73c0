/*
 * Defines an organization-level user as a contract of getters, built through a validating builder
 * that fills an `OrgUserImpl`. Nested types support that contract. `Role` and `Permission`
 * translate between account role numbers, bundle strings, Creator integers and bit flags.
 * `Creator.AppPrivilege` holds one application's privileges under edit-permission rules. `Query`
 * and the `Filter` subclasses describe a paged user lookup whose builders reject conflicting
 * criteria. The result-set classes pair a total count with a list of beans of one of two bean
 * types.
 */
package com.zoho.creator.authz.user;

import com.adventnet.iam.AppServiceMember;
import com.zoho.creator.authz.internal.user.OrgUserImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.cassandra.registryaccess.DateCriteria;
import com.zoho.creator.iengine.dto.directory.UserBean;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public interface OrgUser extends User
{

  /**
   * Returns a fresh builder each call; `build()` on it fails unless a role has been set.
   */
  static Builder newBuilder(){
    return new Builder();
  }

  InvitationStatus getInvitationStatus();
  Role getRole();
  ActivityStatus getActivityStatus();
  /**
   * Besides the account permissions, each user carries separate include and exclude sets; the
   * builder hands over null for any of the three sets that never received a permission.
   */
  EnumSet<Permission> getAccountPermissions();
  EnumSet<Permission> getIncludeAccountPermissions();
  EnumSet<Permission> getExcludeAccountPermissions();

  /**
   * Keyed by application id as passed to `withCreatorAppPrivilege`.
   */
  Map<Long, Creator.AppPrivilege> getCreatorAppPrivileges();

  /**
   * Each constant ties an account role to a bundle string and a Creator integer; the three lookups
   * below scan `values()` in declaration order and return the first match, so shared values
   * resolve to the earlier constant.
   */
  enum Role
  {
    SUPER_ADMIN(AppServiceMember.UserRole.ADMIN, "2", 1),
    ADMIN(AppServiceMember.UserRole.MODERATOR, "1", 4),
    DEVELOPER(AppServiceMember.UserRole.MODERATOR, "NA", 3),
    USER(AppServiceMember.UserRole.NORMAL, "0", 4);

    private final AppServiceMember.UserRole userRole;
    private String valueInBundle;
    private int valueInCreator;

    Role(AppServiceMember.UserRole userRole)
    {
      this.userRole = userRole;
    }

    Role(AppServiceMember.UserRole userRole, String valueInBundle, int valueInCreator)
    {
      this.userRole = userRole;
      this.valueInBundle = valueInBundle;
      this.valueInCreator = valueInCreator;
    }

    public AppServiceMember.UserRole getUserRole() {

      return this.userRole;
    }

    public String getValueInBundle(){

      return this.valueInBundle;
    }

    public int getRoleInCreator(){

      return this.valueInCreator;
    }

    /**
     * ADMIN and DEVELOPER both map to MODERATOR, so that role's number always resolves to ADMIN
     * and never to DEVELOPER; a number matching no constant throws `IllegalArgumentException`.
     */
    public static Role fromRoleNumberUsedInAccounts(int roleIntValue)
    {
      for(var role: values())
      {
        if(role.getUserRole().getRoleInt() == roleIntValue)
        {
          return role;
        }
      }

      throw new IllegalArgumentException("Invalid role Int value: " + roleIntValue);
    }


    /**
     * The null guard skips constants built without a bundle value; a null argument never matches
     * because `equals(null)` is false, so it throws. Example: "NA" resolves to DEVELOPER, "2" to
     * SUPER_ADMIN.
     */
    public static Role fromValueInBundle(String bundleValue){

      for(var role: values()){
        if(role.valueInBundle != null && role.valueInBundle.equals(bundleValue)){
          return role;
        }
      }

      throw new IllegalArgumentException("Invalid role Int value: " + bundleValue);
    }


    /**
     * Creator values are 1, 4, 3 and 4 in declaration order, so 4 returns ADMIN rather than USER
     * and 3 returns DEVELOPER; 2 or 0 throws.
     */
    public static Role fromValueInCreator(int creatorValue){

      for(var role: values()){
        if(role.valueInCreator == creatorValue){
          return role;
        }
      }

      throw new IllegalArgumentException(String.format("Invalid Creator Role Value: '%s'", creatorValue));
    }

  }

  /**
   * Values are bit flags meant to be OR-ed together: CREATE_APP 1, SETUP 2 and SUBSCRIPTION 4 are
   * single bits, while ADMINISTRATOR 15 sets all four low bits.
   */
  enum Permission{

    CREATE_APP(1), SETUP(2), SUBSCRIPTION(4), ADMINISTRATOR(15);

    public static final String ALL_PERMISSIONS = "f";
    private final int intValue;

    Permission(int intValue){
      this.intValue = intValue;
    }

    public int getIntValue(){
      return this.intValue;
    }

    /**
     * ORs the flags of every member, so a null or empty set gives 0. Example: {CREATE_APP,
     * SUBSCRIPTION} gives 1|4 = 5, and any set containing ADMINISTRATOR gives 15.
     */
    public static int getIntValue(EnumSet<Permission> permissionEnumSet){

      int intValue = 0;
      if(permissionEnumSet != null){
        for(var permission: permissionEnumSet) {
          intValue |= permission.getIntValue();
        }
      }

      return intValue;
    }

  }

  /**
   * Email, names and zuid live in the parent builder; the overrides only narrow the return type so
   * a chain started with them can still reach the org-specific setters below.
   */
  class Builder extends User.Builder
  {

    /**
     * A user built without `withInvitationStatus` comes out as INVITED, while activity status and
     * the permission sets stay null.
     */
    protected InvitationStatus invitationStatus = InvitationStatus.INVITED;
    protected Role role;

    protected ActivityStatus activityStatus;

    protected EnumSet<Permission> accountPermissions;
    protected EnumSet<Permission> includeAccountPermissions;
    protected EnumSet<Permission> excludeAccountPermissions;

    protected Map<Long, Creator.AppPrivilege> creatorAppPrivileges;

    @Override
    public Builder withEmail(String emailId)
    {
      this.emailId = emailId;
      return this;
    }

    @Override
    public Builder withName(String name)
    {
      this.name = name;
      return this;
    }

    @Override
    public Builder withFirstName(String firstName)
    {
      this.firstName = firstName;
      return this;
    }

    @Override
    public Builder withLastName(String lastName)
    {
      this.lastName = lastName;
      return this;
    }

    @Override
    public Builder withZuid(Long zuid)
    {
      this.zuid = zuid;
      return this;
    }

    public Builder withRole(Role role)
    {
      this.role = role;
      return this;
    }

    public Builder withInvitationStatus(InvitationStatus invitationStatus)
    {
      this.invitationStatus = invitationStatus;
      return this;
    }

    public Builder withActivityStatus(ActivityStatus activityStatus)
    {
      this.activityStatus = activityStatus;
      return this;
    }

    /**
     * The set is created lazily on the first call, so it stays null if never used; adding the same
     * permission twice leaves one entry.
     */
    public Builder withAccountPermission(Permission permission)
    {
      if (this.accountPermissions == null) {
        this.accountPermissions = EnumSet.of(permission);
      }
      else {
        this.accountPermissions.add(permission);
      }
      return this;
    }

    /**
     * Same lazy creation as the account permissions, kept as a separate set.
     */
    public Builder withIncludeAccountPermission(Permission permission)
    {
      if (this.includeAccountPermissions == null) {
        this.includeAccountPermissions = EnumSet.of(permission);
      }
      else {
        this.includeAccountPermissions.add(permission);
      }
      return this;
    }

    /**
     * Same lazy creation again, for the set of permissions to exclude.
     */
    public Builder withExcludeAccountPermission(Permission permission)
    {
      if (this.excludeAccountPermissions == null) {
        this.excludeAccountPermissions = EnumSet.of(permission);
      }
      else {
        this.excludeAccountPermissions.add(permission);
      }
      return this;
    }

    /**
     * A second call with the same application id replaces the earlier privilege; the map itself is
     * created on first use.
     */
    public Builder withCreatorAppPrivilege(Long applicationId, Creator.AppPrivilege appPrivilege)
    {
      if (this.creatorAppPrivileges == null) {
        this.creatorAppPrivileges = new HashMap<>();
      }
      this.creatorAppPrivileges.put(applicationId, appPrivilege);
      return this;
    }

    @Override
    public OrgUser build()
    {
      // Validation runs before any field is copied, so a missing role throws without creating an
      // `OrgUserImpl`.
      this.validate();

      OrgUserImpl orgUser = new OrgUserImpl();
      // Email is stored lower-cased; `toLowerCase()` throws `NullPointerException` if the email is
      // still null at this point.
      orgUser.setEmailId(this.emailId.toLowerCase());
      orgUser.setName(this.name);
      orgUser.setFirstName(this.firstName);
      orgUser.setLastName(this.lastName);
      orgUser.setZuid(this.zuid);
      orgUser.setInvitationStatus(this.invitationStatus);
      orgUser.setRole(this.role);
      orgUser.setActivityStatus(this.activityStatus);
      orgUser.setAccountPermissions(this.accountPermissions);
      orgUser.setIncludeAccountPermissions(this.includeAccountPermissions);
      orgUser.setExcludeAccountPermissions(this.excludeAccountPermissions);
      orgUser.setCreatorAppPrivileges(this.creatorAppPrivileges);

      return orgUser;
    }

    @Override
    protected void validate()
    {
      // Parent checks run first, then the role check this builder adds.
      super.validate();
      Objects.requireNonNull(this.role, "Role is required and must not be null.");
    }
  }

  class Creator{
    /**
     * Holds one application's profile, role, admin flag, edit permissions and status. Instances
     * come from the builder, which enforces the edit-permission rule for environmental and
     * non-environmental apps.
     */
    public static class AppPrivilege
    {
      protected Long profileId;
      protected String profileName;
      protected Long roleId;
      protected String roleName;
      protected boolean isApplicationAdmin;
      protected EnumSet<AppUser.EditPermission> editPermissions;
      protected AppUser.Status status;
      protected boolean isEnvironmentalApp = false;

      public static Builder newBuilder(){
        return new Builder();
      }

      public Long getProfileId() {
        return profileId;
      }

      public String getProfileName() {
        return profileName;
      }

      public Long getRoleId() {
        return roleId;
      }

      public String getRoleName() {
        return roleName;
      }

      public EnumSet<AppUser.EditPermission> getEditPermissions() {
        return editPermissions;
      }

      public AppUser.Status getStatus(){
        return this.status;
      }

      public boolean isEnvironmentalApp(){
        return this.isEnvironmentalApp;
      }

      public boolean isApplicationAdmin(){
        return this.isApplicationAdmin;
      }

      public static class Builder {
        private Long profileId;
        private String profileName;
        private Long roleId;
        private String roleName;
        private EnumSet<AppUser.EditPermission> editPermissions;
        private AppUser.Status status;
        private boolean isEnvironmentalApp = false;
        /**
         * The `Boolean.FALSE` constant is unboxed into the primitive field.
         */
        private boolean isApplicationAdmin = Boolean.FALSE;

        public Builder withProfileId(Long profileId){
          this.profileId = profileId;
          return this;
        }

        public Builder withProfileName(String profileName){
          this.profileName = profileName;
          return this;
        }

        public Builder withRoleId(Long roleId){
          this.roleId = roleId;
          return this;
        }

        public Builder withRoleName(String roleName){
          this.roleName = roleName;
          return this;
        }

        /**
         * Keeps the caller's set itself, and `build()` hands that same reference to the privilege,
         * so later changes to the set show up in it.
         */
        public Builder setEditPermissions(EnumSet<AppUser.EditPermission> editPermissions){
          this.editPermissions = editPermissions;
          return this;
        }

        public Builder withStatus(AppUser.Status status){
          this.status = status;
          return this;
        }

        public Builder setAsEnvironmentalApp(boolean isEnvironmentalApp){
          this.isEnvironmentalApp = isEnvironmentalApp;
          return this;
        }

        /**
         * The parameter is a boxed `Boolean`, so passing null throws `NullPointerException` when
         * it is unboxed into the primitive field.
         */
        public Builder setApplicationAdmin(Boolean isApplicationAdmin){
          this.isApplicationAdmin = isApplicationAdmin;
          return this;
        }

        public AppPrivilege build(){

          // The edit-permission rule is checked before the privilege object is created, so an
          // invalid combination never produces an instance.
          this.validate();
          AppPrivilege appPrivilege = new AppPrivilege();
          appPrivilege.isEnvironmentalApp = isEnvironmentalApp;
          appPrivilege.profileId = profileId;
          appPrivilege.roleId = roleId;
          appPrivilege.profileName = profileName;
          appPrivilege.roleName = roleName;
          appPrivilege.editPermissions = editPermissions;
          appPrivilege.status = this.status;
          appPrivilege.isApplicationAdmin = this.isApplicationAdmin;
          return appPrivilege;
        }

        /**
         * For a non-environmental app the edit permissions must be null, empty or exactly
         * {DEVELOP_PRODUCTION_APP}; for an environmental app they may hold anything except
         * DEVELOP_PRODUCTION_APP. Example: a non-environmental app with DEVELOP_PRODUCTION_APP
         * plus one other permission has size 2 and throws.
         */
        private void validate(){

          if(!this.isEnvironmentalApp){

            if(this.editPermissions != null && !this.editPermissions.isEmpty()){
              if(this.editPermissions.size() != 1){
                throw new IllegalArgumentException(" Invalid edit permissions for Non-Environment App - " +this.editPermissions);
              } else if(!this.editPermissions.contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)) {
                throw new IllegalArgumentException(" Invalid edit permissions for Non-Environment App - " +this.editPermissions);
              }
            }

          } else {

            if(this.editPermissions != null && this.editPermissions.contains(AppUser.EditPermission.DEVELOP_PRODUCTION_APP)){
              throw new IllegalArgumentException(" Invalid edit permissions for Environment App - " +this.editPermissions);
            }
          }
        }
      }
    }
  }

  /**
   * Page number and page size are fixed when the builder is created and are not range-checked; the
   * filter is optional and stays null if none is given.
   */
  class Query {

    private int pageNumber;
    private int perPageCount;
    private Filter filter;
    private Query(){}

    public static Builder newBuilder(int pageNumber, int perPageCount){
      return new Builder(pageNumber, perPageCount);
    }

    public int getPageNumber() {
      return pageNumber;
    }

    public int getPerPageCount() {
      return perPageCount;
    }

    public Filter getFilter(){
      return this.filter;
    }

    public static class Builder{

      private final int pageNumber;
      private final int perPageCount;
      private Filter filter;

      private Builder(int pageNumber, int perPageCount) {
        this.pageNumber = pageNumber;
        this.perPageCount = perPageCount;
      }

      public Builder withFilter(Filter filter){
        this.filter = filter;
        return this;
      }

      public Query build(){
        Query query = new Query();
        query.pageNumber = this.pageNumber;
        query.perPageCount = this.perPageCount;
        query.filter = this.filter;
        return query;
      }
    }
  }

  /**
   * The private constructor means only classes nested in this interface, such as `CoreFilter` and
   * `AccessBasedFilter`, can extend it. The activity status is shared by both kinds.
   */
  abstract class Filter {

    protected ActivityStatus activityStatus;
    public enum Type {CORE_FILTER, APP_CORE_FILTER, LAST_ACCESS_FILTER}
    public abstract Type getType();

    private Filter(){}

    public ActivityStatus getActivityStatusFilterValue(){
      return activityStatus;
    }

    public interface Builder {
      Filter build();
    }

    /**
     * APP_CORE_FILTER has no case here and throws. An application filter is made by calling
     * `filterApplication` on a core filter builder.
     */
    public static Builder newBuilder(Type type) {
      return switch (type) {
        case CORE_FILTER -> new CoreFilter.Builder();
        case LAST_ACCESS_FILTER -> new AccessBasedFilter.Builder();
        default -> throw new IllegalArgumentException("Unknown filter type: " + type);
      };
    }
  }

  class CoreFilter extends Filter {

    /**
     * Stored per instance because a core filter reports CORE_FILTER or APP_CORE_FILTER depending
     * on whether `filterApplication` was called.
     */
    private Type filterType;
    private InvitationStatus invitationStatus;
    private Long applicationId;
    private Role role;
    private String emailSearchString;

    private CoreFilter(){}

    public static Builder newBuilder(){
      return new Builder();
    }

    @Override
    public Type getType(){
      return this.filterType;
    }

    public InvitationStatus getInvitationStatusFilterValue(){
      return invitationStatus;
    }

    public Long getApplicationFilterValue(){
      return applicationId;
    }

    public Role getRoleFilterValue(){
      return role;
    }

    public String getEmailContainsFilterValue() { return emailSearchString; }

    public static class Builder implements Filter.Builder {

      private Type filterType = Type.CORE_FILTER;
      private ActivityStatus activityStatus;
      private InvitationStatus invitationStatus;
      private Long applicationId;
      private Role role;
      private DateCriteria dateCriteria;
      private String emailSearchString;

      private Builder(){}

      public Builder filterStatus(ActivityStatus activityStatus){
        this.activityStatus = activityStatus;
        return this;
      }

      public Builder filterInvitationStatus(InvitationStatus invitationStatus){
        this.invitationStatus = invitationStatus;
        return this;
      }

      /**
       * Switches the built filter's type to APP_CORE_FILTER; the switch happens even when the id
       * passed is null.
       */
      public Builder filterApplication(Long applicationId){
        this.applicationId = applicationId;
        this.filterType = Type.APP_CORE_FILTER;
        return this;
      }

      public Builder filterRole(Role role){
        this.role = role;
        return this;
      }

      public Builder filterLastAccess(DateCriteria dateCriteria){
        this.dateCriteria = dateCriteria;
        return this;
      }

      public Builder filterEmailContains(String searchString)
      {
        this.emailSearchString = searchString;
        return this;
      }

      @Override
      public CoreFilter build(){
        // Combination checks run first, so an invalid mix of criteria throws before a filter
        // exists.
        this.validate();
        CoreFilter coreFilter = new CoreFilter();
        coreFilter.filterType = this.filterType;
        coreFilter.activityStatus = this.activityStatus;
        coreFilter.invitationStatus = this.invitationStatus;
        coreFilter.role = this.role;
        coreFilter.applicationId = this.applicationId;
        coreFilter.emailSearchString = this.emailSearchString;
        return coreFilter;
      }

      /**
       * Role excludes both an application and a date criterion, an application excludes a date
       * criterion, and a date criterion excludes an invitation status and requires an activity
       * status. Example: role ADMIN with application 42 throws at the first check; a date
       * criterion with no activity status throws at the last.
       */
      private void validate(){

        if(this.role != null && (this.applicationId != null || this.dateCriteria != null) ){
          throw new IllegalArgumentException("Invalid filter combination = Role: " + this.role + ", ApplicationId: " + this.applicationId + ", DateCriteria: " + this.dateCriteria);
        }

        if(this.applicationId != null &&  this.dateCriteria != null ){
          throw new IllegalArgumentException("Invalid filter combination = ApplicationId: " + this.applicationId + ", DateCriteria: " + this.dateCriteria);
        }

        if(this.dateCriteria != null && this.invitationStatus != null){
          throw new IllegalArgumentException("Invalid filter combination = DateCriteria: " + this.dateCriteria + ", Invitation Status: " + this.invitationStatus);
        }

        if(this.dateCriteria != null && this.activityStatus == null){
          throw new IllegalArgumentException("Invalid filter configuration = DateCriteria: " + this.dateCriteria + ", Activity Status: " + this.activityStatus);
        }
      }
    }
  }

  /**
   * Its type is always LAST_ACCESS_FILTER, and it selects users either by a date criterion or by a
   * cursor from an earlier page, never both.
   */
  class AccessBasedFilter extends Filter {

    private DateCriteria dateCriteria;
    private String paginationCursor;

    private AccessBasedFilter(){}

    @Override
    public Type getType(){
      return Type.LAST_ACCESS_FILTER;
    }

    public DateCriteria getLastAccessFilterCriteria(){
      return dateCriteria;
    }

    public String getLastAccessFilterCursor(){
      return paginationCursor;
    }

    public static class Builder implements Filter.Builder {

      private ActivityStatus activityStatus;
      private DateCriteria dateCriteria;
      private String paginationCursor;

      private Builder(){}

      public Builder filterStatus(ActivityStatus activityStatus){
        this.activityStatus = activityStatus;
        return this;
      }

      public Builder filterLastAccess(DateCriteria dateCriteria){
        this.dateCriteria = dateCriteria;
        return this;
      }

      /**
       * Overloads the date version with a cursor string; a bare `null` argument does not compile
       * because both overloads apply, so it has to be cast to pick one.
       */
      public Builder filterLastAccess(String paginationCursor){
        this.paginationCursor = paginationCursor;
        return this;
      }

      @Override
      public AccessBasedFilter build(){
        this.validate();
        AccessBasedFilter accessBasedFilter = new AccessBasedFilter();
        accessBasedFilter.activityStatus = this.activityStatus;
        accessBasedFilter.dateCriteria = this.dateCriteria;
        accessBasedFilter.paginationCursor = this.paginationCursor;
        return accessBasedFilter;
      }

      /**
       * An activity status is always required. Since `&&` binds tighter than `||`, the second
       * check throws when both or neither of date criterion and cursor are set, which leaves
       * exactly one of them.
       */
      public void validate(){
        if(this.activityStatus == null){
          throw new IllegalArgumentException("Activity Status cannot be null for AccessBasedFilter");
        }
        if(this.dateCriteria != null && this.paginationCursor != null || this.dateCriteria == null && this.paginationCursor == null){
          throw new IllegalArgumentException("Invalid filter combination = DateCriteria: " + this.dateCriteria + ", Pagination Cursor: " + this.paginationCursor);
        }
      }
    }
  }

  /**
   * The total count is supplied separately from the list and is not checked against its size.
   */
  abstract class UserResultSet<T> {

    private final int totalCount;
    private final List<T> userBeans;

    public UserResultSet(int totalCount, List<T> userBeans) {
      this.totalCount = totalCount;
      this.userBeans = userBeans;
    }

    public int getTotalCount() {
      return totalCount;
    }

    public List<T> getUserBeans() {
      return userBeans;
    }

    @Override
    public String toString() {
      return "UserResultSet{" +
              "totalCount=" + totalCount +
              ", userBeans=" + userBeans +
              '}';
    }
  }

  /**
   * Carries the bean type nested in `MyUsersProcessor`.
   */
  class CoreOrgUserResultSet extends UserResultSet<MyUsersProcessor.UserBean>{

    public CoreOrgUserResultSet(int totalCount, List<MyUsersProcessor.UserBean> userBeans) {
      super(totalCount, userBeans);
    }
  }

  /**
   * Carries the directory `UserBean` imported from the iengine DTO package, not the processor's
   * nested one.
   */
  class BundleOrgUserResultSet extends UserResultSet<UserBean>{

    public BundleOrgUserResultSet(int totalCount, List<UserBean> userBeans) {
      super(totalCount, userBeans);
    }
  }

}
