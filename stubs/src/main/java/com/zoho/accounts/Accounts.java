// Stand-in for the maker's account-service resource schema: each table of the account service is an enum of its
// columns. table() is the resource name (lower case); sqlname() is the local SQL table name "IAM" + TABLE.
// The get*URI methods give typed resource addresses on the com.zoho.resource client (requests go through its URI).
package com.zoho.accounts;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zoho.protobuf.Message;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.Criteria;
import com.zoho.resource.URI;

public final class Accounts {
	private Accounts() {
	}

	/** A typed resource address: T is the message kind, S the address kind (for chained calls). */
	public abstract static class ResourceURI<T extends Message, S extends ResourceURI<T, S>> extends URI {
		private final Map<String, String> attributes = new LinkedHashMap<>();
		private final List<Criteria> criteria = new ArrayList<>();
		private String orderBy;
		private boolean ascending = true;
		private int start = 1;
		private int count = -1;

		protected ResourceURI(Object... parts) {
			for (Object part : parts) {
				path.append('/').append(part);
			}
		}

		protected abstract S self();

		@Override
		public S addSubResource(String resource) {
			super.addSubResource(resource);
			return self();
		}

		/** A sub resource limited to the rows matching the criteria. */
		public S addSubResource(String resource, Criteria filter) {
			super.addSubResource(resource);
			criteria.add(filter);
			return self();
		}

		@Override
		public S addHeader(String name, String value) {
			super.addHeader(name, value);
			return self();
		}

		@Override
		public S setAuthHeader(AuthHeader header) {
			super.setAuthHeader(header);
			return self();
		}

		public S addAttribute(String name, String value) {
			attributes.put(name, value);
			return self();
		}

		public QueryString<T, S> getQueryString() {
			return new QueryString<>(self());
		}

		void addQueryCriteria(Criteria filter) {
			criteria.add(filter);
		}

		void setQueryLimit(int start, int count) {
			this.start = start;
			this.count = count;
		}

		public int getStart() {
			return start;
		}

		public int getCount() {
			return count;
		}

		void setQueryOrder(String column, boolean ascending) {
			this.orderBy = column;
			this.ascending = ascending;
		}

		public List<Criteria> getCriteria() {
			return criteria;
		}

		public String getOrderBy() {
			return orderBy;
		}

		public boolean isAscending() {
			return ascending;
		}

		public Map<String, String> getAttributes() {
			return attributes;
		}

		@Override
		@SuppressWarnings("unchecked")
		public T GET() {
			return (T) super.GET();
		}

		@Override
		@SuppressWarnings("unchecked")
		public T[] GETS() {
			return (T[]) super.GETS();
		}

		public S POST(Message message) {
			throw unavailable();
		}

		public S POST(Message[] messages) {
			throw unavailable();
		}

		public S PUT(Message message) {
			throw unavailable();
		}

		public S POSTONPUT(Message message) {
			throw unavailable();
		}

		public boolean DELETE() {
			throw unavailable();
		}

		/** Number of resources at this address. */
		public int COUNT() {
			return GETS().length;
		}

		/** The address path (for example "/account/1/user/2/useremail/a@b.c"). */
		public String toLocalString() {
			return path.toString();
		}

		@Override
		public String toString() {
			return toLocalString();
		}
	}

	/** Query part of an address: criteria and order; build() gives the address back. */
	public static class QueryString<T extends Message, S extends ResourceURI<T, S>> {
		private final S uri;

		protected QueryString(S uri) {
			this.uri = uri;
		}

		public QueryString<T, S> setCriteria(Criteria criteria) {
			uri.addQueryCriteria(criteria);
			return this;
		}

		public QueryString<T, S> setOrderBy(String column, boolean ascending) {
			uri.setQueryOrder(column, ascending);
			return this;
		}

		/** Rows from start (1-based), at most count of them. */
		public QueryString<T, S> setLimit(int start, int count) {
			uri.setQueryLimit(start, count);
			return this;
		}

		public S build() {
			return uri;
		}
	}

	public static final class AccountURI extends ResourceURI<AccountsProto.Account, AccountURI> {
		AccountURI(Object... parts) {
			super(parts);
		}

		/** An account of the local account store (/account/<zaid>): the org of that id, as its users' getZAID gives it. */
		@Override
		public AccountsProto.Account GET() {
			String[] parts = path.toString().split("/");
			com.adventnet.iam.Org org = parts.length == 3 && parts[2].matches("\\d+") ? com.adventnet.iam.LocalIAMStore.getInstance().getOrg(Long.parseLong(parts[2])) : null;
			if (org == null) {
				throw unavailable();
			}
			return AccountsProto.Account.newBuilder().setZaid(parts[2]).setAccountName(org.getOrgName()).build();
		}

		@Override
		protected AccountURI self() {
			return this;
		}
	}

	public static final class UserURI extends ResourceURI<AccountsProto.Account.User, UserURI> {
		UserURI(Object... parts) {
			super(parts);
		}

		@Override
		protected UserURI self() {
			return this;
		}
	}

	public static final class UserEmailURI extends ResourceURI<AccountsProto.Account.User.UserEmail, UserEmailURI> {
		UserEmailURI(Object... parts) {
			super(parts);
		}

		@Override
		protected UserEmailURI self() {
			return this;
		}
	}

	public static final class ScreenNameURI extends ResourceURI<AccountsProto.Account.User.ScreenName, ScreenNameURI> {
		ScreenNameURI(Object... parts) {
			super(parts);
		}

		@Override
		protected ScreenNameURI self() {
			return this;
		}
	}

	public static final class AppAccountURI extends ResourceURI<AccountsProto.Account.AppAccount, AppAccountURI> {
		AppAccountURI(Object... parts) {
			super(parts);
		}

		@Override
		protected AppAccountURI self() {
			return this;
		}
	}

	public static final class AccountAttributeURI extends ResourceURI<AccountsProto.Account.AppAccount.AccountAttribute, AccountAttributeURI> {
		AccountAttributeURI(Object... parts) {
			super(parts);
		}

		@Override
		protected AccountAttributeURI self() {
			return this;
		}
	}

	public static final class AccountConfigurationURI extends ResourceURI<AccountsProto.Account.AccountConfiguration, AccountConfigurationURI> {
		AccountConfigurationURI(Object... parts) {
			super(parts);
		}

		@Override
		protected AccountConfigurationURI self() {
			return this;
		}
	}

	public static final class GroupURI extends ResourceURI<AccountsProto.Account.Group, GroupURI> {
		GroupURI(Object... parts) {
			super(parts);
		}

		@Override
		protected GroupURI self() {
			return this;
		}

		@Override
		public GroupURIQueryString getQueryString() {
			return new GroupURIQueryString(this);
		}

		public static final class GroupURIQueryString extends QueryString<AccountsProto.Account.Group, GroupURI> {
			GroupURIQueryString(GroupURI uri) {
				super(uri);
			}

			@Override
			public GroupURIQueryString setCriteria(Criteria criteria) {
				super.setCriteria(criteria);
				return this;
			}

			@Override
			public GroupURIQueryString setOrderBy(String column, boolean ascending) {
				super.setOrderBy(column, ascending);
				return this;
			}
		}
	}

	public static final class GroupMemberURI extends ResourceURI<AccountsProto.Account.Group.GroupMember, GroupMemberURI> {
		GroupMemberURI(Object... parts) {
			super(parts);
		}

		@Override
		protected GroupMemberURI self() {
			return this;
		}

		@Override
		public GroupMemberURIQueryString getQueryString() {
			return new GroupMemberURIQueryString(this);
		}

		public static final class GroupMemberURIQueryString extends QueryString<AccountsProto.Account.Group.GroupMember, GroupMemberURI> {
			GroupMemberURIQueryString(GroupMemberURI uri) {
				super(uri);
			}

			@Override
			public GroupMemberURIQueryString setCriteria(Criteria criteria) {
				super.setCriteria(criteria);
				return this;
			}

			@Override
			public GroupMemberURIQueryString setOrderBy(String column, boolean ascending) {
				super.setOrderBy(column, ascending);
				return this;
			}
		}
	}

	public static final class TemplateURI extends ResourceURI<AccountsProto.Account.AppAccount.Template, TemplateURI> {
		TemplateURI(Object... parts) {
			super(parts);
		}

		@Override
		protected TemplateURI self() {
			return this;
		}
	}

	public static final class RebrandURI extends ResourceURI<AccountsProto.Account.AppAccount.Rebrand, RebrandURI> {
		RebrandURI(Object... parts) {
			super(parts);
		}

		@Override
		protected RebrandURI self() {
			return this;
		}
	}

	public static final class DomainURI extends ResourceURI<AccountsProto.Account.Domain, DomainURI> {
		DomainURI(Object... parts) {
			super(parts);
		}

		@Override
		protected DomainURI self() {
			return this;
		}
	}

	public static final class RoutingPolicyURI extends ResourceURI<AccountsProto.Account.RoutingPolicy, RoutingPolicyURI> {
		RoutingPolicyURI(Object... parts) {
			super(parts);
		}

		@Override
		protected RoutingPolicyURI self() {
			return this;
		}
	}

	public static final class RoutingPolicyModeURI extends ResourceURI<AccountsProto.Account.RoutingPolicy.RoutingPolicyMode, RoutingPolicyModeURI> {
		RoutingPolicyModeURI(Object... parts) {
			super(parts);
		}

		@Override
		protected RoutingPolicyModeURI self() {
			return this;
		}
	}

	public static final class IpAddressURI extends ResourceURI<AccountsProto.Account.IpAddress, IpAddressURI> {
		IpAddressURI(Object... parts) {
			super(parts);
		}

		@Override
		protected IpAddressURI self() {
			return this;
		}
	}

	/** An address from its parts (resource name, id, resource name, id, ...). */
	public static URI setPath(String... parts) {
		return new AccountURI((Object[]) parts);
	}

	public static AccountURI getAccountURI() {
		return new AccountURI("account");
	}

	public static AccountURI getAccountURI(String zaid) {
		return new AccountURI("account", zaid);
	}

	public static UserURI getUserURI(Object zaid) {
		return new UserURI("account", zaid, "user");
	}

	public static UserURI getUserURI(Object zaid, Object zuid) {
		return new UserURI("account", zaid, "user", zuid);
	}

	public static UserEmailURI getUserEmailURI(String zaid, String zuid, String email) {
		return new UserEmailURI("account", zaid, "user", zuid, "useremail", email);
	}

	public static ScreenNameURI getScreenNameURI(String zaid, String zuid) {
		return new ScreenNameURI("account", zaid, "user", zuid, "screenname");
	}

	public static AppAccountURI getAppAccountURI(String zaid) {
		return new AppAccountURI("account", zaid, "appaccount");
	}

	public static AppAccountURI getAppAccountURI(Long zaid) {
		return getAppAccountURI(String.valueOf(zaid));
	}

	public static AppAccountURI getAppAccountURI(String zaid, String zaaid) {
		return new AppAccountURI("account", zaid, "appaccount", zaaid);
	}

	public static AccountAttributeURI getAccountAttributeURI(String zaid, Object zaaid) {
		return new AccountAttributeURI("account", zaid, "appaccount", zaaid, "accountattribute");
	}

	public static AccountAttributeURI getAccountAttributeURI(String zaid, Object zaaid, String key) {
		return new AccountAttributeURI("account", zaid, "appaccount", zaaid, "accountattribute", key);
	}

	public static AccountConfigurationURI getAccountConfigurationURI(String zaid) {
		return new AccountConfigurationURI("account", zaid, "accountconfiguration");
	}

	public static GroupURI getGroupURI(String zaid) {
		return new GroupURI("account", zaid, "group");
	}

	public static GroupURI getGroupURI(String zaid, String zgid) {
		return new GroupURI("account", zaid, "group", zgid);
	}

	public static GroupMemberURI getGroupMemberURI(String zaid, String zgid) {
		return new GroupMemberURI("account", zaid, "group", zgid, "groupmember");
	}

	public static TemplateURI getTemplateURI(String zaid, String zaaid) {
		return new TemplateURI("account", zaid, "appaccount", zaaid, "template");
	}

	public static TemplateURI getTemplateURI(String zaid, String zaaid, String templateName) {
		return new TemplateURI("account", zaid, "appaccount", zaaid, "template", templateName);
	}

	public static RebrandURI getRebrandURI(String zaid, String zaaid, String key) {
		return new RebrandURI("account", zaid, "appaccount", zaaid, "rebrand", key);
	}

	public static DomainURI getDomainURI(String zaid, String domain) {
		return new DomainURI("account", zaid, "domain", domain);
	}

	public static RoutingPolicyURI getRoutingPolicyURI(Object zoid, String policyId) {
		return new RoutingPolicyURI("account", zoid, "routingpolicy", policyId);
	}

	public static RoutingPolicyModeURI getRoutingPolicyModeURI(Object zoid, String policyId, Object mode) {
		return new RoutingPolicyModeURI("account", zoid, "routingpolicy", policyId, "routingpolicymode", mode);
	}

	public static IpAddressURI getIpAddressURI(Object zaid) {
		return new IpAddressURI("account", zaid, "ipaddress");
	}

	/** A column of an account-service table. */
	public interface Column {
		String name();

		/** The column's SQL name. */
		default String column() {
			return name();
		}

		String tableName();
	}

	public static final class RESOURCE {
		private RESOURCE() {
		}

		public enum ACCOUNT implements Column {
			;

			public static String table() {
				return "account";
			}

			public static String sqlname() {
				return "IAMACCOUNT";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum ACCOUNTATTRIBUTE implements Column {
			ATTRIBUTE_KEY, ATTRIBUTE_VALUE;

			public static String table() {
				return "accountattribute";
			}

			public static String sqlname() {
				return "IAMACCOUNTATTRIBUTE";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum ACCOUNTCONFIGURATION implements Column {
			CONFIG_NAME, CONFIG_VALUE;

			public static String table() {
				return "accountconfiguration";
			}

			public static String sqlname() {
				return "IAMACCOUNTCONFIGURATION";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum APPACCOUNT implements Column {
			ZAAID, APP_NAME, SCREEN_NAME, DISPLAY_NAME;

			public static String table() {
				return "appaccount";
			}

			public static String sqlname() {
				return "IAMAPPACCOUNT";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum APPACCOUNTMEMBER implements Column {
			ZID, ZARID;

			public static String table() {
				return "appaccountmember";
			}

			public static String sqlname() {
				return "IAMAPPACCOUNTMEMBER";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum AUTHDOMAIN implements Column {
			DOMAIN_NAME, CREATED_TIME;

			public static String table() {
				return "authdomain";
			}

			public static String sqlname() {
				return "IAMAUTHDOMAIN";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum AUTHDOMAINPOLICY implements Column {
			POLICY_NAME, POLICY_VALUE;

			public static String table() {
				return "authdomainpolicy";
			}

			public static String sqlname() {
				return "IAMAUTHDOMAINPOLICY";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum AUTHORIZEDIP implements Column {
			FROM_IP, TO_IP;

			public static String table() {
				return "authorizedip";
			}

			public static String sqlname() {
				return "IAMAUTHORIZEDIP";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum DIGEST implements Column {
			DIGEST;

			public static String table() {
				return "digest";
			}

			public static String sqlname() {
				return "IAMDIGEST";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum GROUP implements Column {
			ZGID, GROUP_NAME;

			public static String table() {
				return "group";
			}

			public static String sqlname() {
				return "IAMGROUP";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum GROUPMEMBER implements Column {
			ZUID;

			public static String table() {
				return "groupmember";
			}

			public static String sqlname() {
				return "IAMGROUPMEMBER";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum GROUPPROPERTIES implements Column {
			PROP_NAME, PROP_VALUE;

			public static String table() {
				return "groupproperties";
			}

			public static String sqlname() {
				return "IAMGROUPPROPERTIES";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum JWTAUTHENTICATION implements Column {
			KEY;

			public static String table() {
				return "jwtauthentication";
			}

			public static String sqlname() {
				return "IAMJWTAUTHENTICATION";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum JWTCONFIGURATION implements Column {
			KEY;

			public static String table() {
				return "jwtconfiguration";
			}

			public static String sqlname() {
				return "IAMJWTCONFIGURATION";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum JWTPARAMS implements Column {
			PARAM_NAME, PARAM_VALUE;

			public static String table() {
				return "jwtparams";
			}

			public static String sqlname() {
				return "IAMJWTPARAMS";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum MFAPOLICY implements Column {
			POLICY_VALUE;

			public static String table() {
				return "mfapolicy";
			}

			public static String sqlname() {
				return "IAMMFAPOLICY";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum POLICY implements Column {
			POLICY_KEY, POLICY_VALUE;

			public static String table() {
				return "policy";
			}

			public static String sqlname() {
				return "IAMPOLICY";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum RECOVERYCODE implements Column {
			RECOVERY_CODE;

			public static String table() {
				return "recoverycode";
			}

			public static String sqlname() {
				return "IAMRECOVERYCODE";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum SAML implements Column {
			LOGIN_URL, LOGOUT_URL;

			public static String table() {
				return "saml";
			}

			public static String sqlname() {
				return "IAMSAML";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum SAMLPARAMS implements Column {
			PARAM_NAME, PARAM_VALUE;

			public static String table() {
				return "samlparams";
			}

			public static String sqlname() {
				return "IAMSAMLPARAMS";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum SCREENNAME implements Column {
			SCREEN_NAME;

			public static String table() {
				return "screenname";
			}

			public static String sqlname() {
				return "IAMSCREENNAME";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum USER implements Column {
			ZUID, USER_ROLE;

			public static String table() {
				return "user";
			}

			public static String sqlname() {
				return "IAMUSER";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum USEREMAIL implements Column {
			EMAIL_ID, IS_VERIFIED;

			public static String table() {
				return "useremail";
			}

			public static String sqlname() {
				return "IAMUSEREMAIL";
			}

			@Override
			public String tableName() {
				return table();
			}
		}

		public enum USERSECRETKEY implements Column {
			SECRET_KEY;

			public static String table() {
				return "usersecretkey";
			}

			public static String sqlname() {
				return "IAMUSERSECRETKEY";
			}

			@Override
			public String tableName() {
				return table();
			}
		}
	}
}
