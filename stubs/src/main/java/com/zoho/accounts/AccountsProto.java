// Stand-in for the maker's account-service messages: immutable messages with builders (plain Java, no wire format).
package com.zoho.accounts;

public final class AccountsProto {
	private AccountsProto() {
	}

	public static final class Account implements com.zoho.protobuf.Message {
		private final String zaid;
		private final boolean hasZaid;
		private final String accountName;
		private final boolean hasAccountName;
		private final String accountType;
		private final boolean hasAccountType;

		private Account(Builder b) {
			this.zaid = b.zaid;
			this.hasZaid = b.hasZaid;
			this.accountName = b.accountName;
			this.hasAccountName = b.hasAccountName;
			this.accountType = b.accountType;
			this.hasAccountType = b.hasAccountType;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static Builder newBuilder(Account prototype) {
			return new Builder().mergeFrom(prototype);
		}

		public String getZaid() {
			return zaid;
		}

		public boolean hasZaid() {
			return hasZaid;
		}

		public String getAccountName() {
			return accountName;
		}

		public boolean hasAccountName() {
			return hasAccountName;
		}

		public String getAccountType() {
			return accountType;
		}

		public boolean hasAccountType() {
			return hasAccountType;
		}

		public static final class Builder {
			private String zaid;
			private boolean hasZaid;
			private String accountName;
			private boolean hasAccountName;
			private String accountType;
			private boolean hasAccountType;

			private Builder() {
			}

			public Builder setZaid(String value) {
				this.zaid = value;
				this.hasZaid = true;
				return this;
			}

			public Builder setAccountName(String value) {
				this.accountName = value;
				this.hasAccountName = true;
				return this;
			}

			public Builder setAccountType(String value) {
				this.accountType = value;
				this.hasAccountType = true;
				return this;
			}

			/** Copies the fields set in the other message into this builder (lists are appended). */
			public Builder mergeFrom(Account other) {
				if (other.hasZaid) {
					setZaid(other.zaid);
				}
				if (other.hasAccountName) {
					setAccountName(other.accountName);
				}
				if (other.hasAccountType) {
					setAccountType(other.accountType);
				}
				return this;
			}

			public Account build() {
				return new Account(this);
			}
		}

		public static final class Domain implements com.zoho.protobuf.Message {
			private final String domain;
			private final boolean hasDomain;
			private final boolean isVerified;
			private final boolean hasIsVerified;
			private final int isPrimary;
			private final boolean hasIsPrimary;
			private final int isRegisteredByZoho;
			private final boolean hasIsRegisteredByZoho;

			private Domain(Builder b) {
				this.domain = b.domain;
				this.hasDomain = b.hasDomain;
				this.isVerified = b.isVerified;
				this.hasIsVerified = b.hasIsVerified;
				this.isPrimary = b.isPrimary;
				this.hasIsPrimary = b.hasIsPrimary;
				this.isRegisteredByZoho = b.isRegisteredByZoho;
				this.hasIsRegisteredByZoho = b.hasIsRegisteredByZoho;
			}

			public static Builder newBuilder() {
				return new Builder();
			}

			public static Builder newBuilder(Domain prototype) {
				return new Builder().mergeFrom(prototype);
			}

			public String getDomain() {
				return domain;
			}

			public boolean hasDomain() {
				return hasDomain;
			}

			public boolean getIsVerified() {
				return isVerified;
			}

			public boolean hasIsVerified() {
				return hasIsVerified;
			}

			public int getIsPrimary() {
				return isPrimary;
			}

			public boolean hasIsPrimary() {
				return hasIsPrimary;
			}

			public int getIsRegisteredByZoho() {
				return isRegisteredByZoho;
			}

			public boolean hasIsRegisteredByZoho() {
				return hasIsRegisteredByZoho;
			}

			public static final class Builder {
				private String domain;
				private boolean hasDomain;
				private boolean isVerified = false;
				private boolean hasIsVerified;
				private int isPrimary = 0;
				private boolean hasIsPrimary;
				private int isRegisteredByZoho = 0;
				private boolean hasIsRegisteredByZoho;

				private Builder() {
				}

				public Builder setDomain(String value) {
					this.domain = value;
					this.hasDomain = true;
					return this;
				}

				public Builder setIsVerified(boolean value) {
					this.isVerified = value;
					this.hasIsVerified = true;
					return this;
				}

				public Builder setIsPrimary(int value) {
					this.isPrimary = value;
					this.hasIsPrimary = true;
					return this;
				}

				public Builder setIsRegisteredByZoho(int value) {
					this.isRegisteredByZoho = value;
					this.hasIsRegisteredByZoho = true;
					return this;
				}

				/** Copies the fields set in the other message into this builder (lists are appended). */
				public Builder mergeFrom(Domain other) {
					if (other.hasDomain) {
						setDomain(other.domain);
					}
					if (other.hasIsVerified) {
						setIsVerified(other.isVerified);
					}
					if (other.hasIsPrimary) {
						setIsPrimary(other.isPrimary);
					}
					if (other.hasIsRegisteredByZoho) {
						setIsRegisteredByZoho(other.isRegisteredByZoho);
					}
					return this;
				}

				public Domain build() {
					return new Domain(this);
				}
			}
		}

		public static final class AuthDomain implements com.zoho.protobuf.Message {
			private final String domainName;
			private final boolean hasDomainName;
			private final AccountsProto.Account.AuthDomain.Saml saml;
			private final boolean hasSaml;

			private AuthDomain(Builder b) {
				this.domainName = b.domainName;
				this.hasDomainName = b.hasDomainName;
				this.saml = b.saml;
				this.hasSaml = b.hasSaml;
			}

			public static Builder newBuilder() {
				return new Builder();
			}

			public static Builder newBuilder(AuthDomain prototype) {
				return new Builder().mergeFrom(prototype);
			}

			public String getDomainName() {
				return domainName;
			}

			public boolean hasDomainName() {
				return hasDomainName;
			}

			public AccountsProto.Account.AuthDomain.Saml getSaml() {
				return saml;
			}

			public boolean hasSaml() {
				return hasSaml;
			}

			public static final class Builder {
				private String domainName;
				private boolean hasDomainName;
				private AccountsProto.Account.AuthDomain.Saml saml;
				private boolean hasSaml;

				private Builder() {
				}

				public Builder setDomainName(String value) {
					this.domainName = value;
					this.hasDomainName = true;
					return this;
				}

				public Builder setSaml(AccountsProto.Account.AuthDomain.Saml value) {
					this.saml = value;
					this.hasSaml = true;
					return this;
				}

				public Builder setSaml(AccountsProto.Account.AuthDomain.Saml.Builder value) {
					return setSaml(value.build());
				}

				/** Copies the fields set in the other message into this builder (lists are appended). */
				public Builder mergeFrom(AuthDomain other) {
					if (other.hasDomainName) {
						setDomainName(other.domainName);
					}
					if (other.hasSaml) {
						setSaml(other.saml);
					}
					return this;
				}

				public AuthDomain build() {
					return new AuthDomain(this);
				}
			}

			public static final class Saml implements com.zoho.protobuf.Message {
				private final String samlLoginUrl;
				private final boolean hasSamlLoginUrl;
				private final String samlLogoutUrl;
				private final boolean hasSamlLogoutUrl;
				private final String changePasswordUrl;
				private final boolean hasChangePasswordUrl;
				private final String algorithm;
				private final boolean hasAlgorithm;
				private final String publicKey;
				private final boolean hasPublicKey;
				private final boolean isSamlEnabled;
				private final boolean hasIsSamlEnabled;
				private final String issuer;
				private final boolean hasIssuer;

				private Saml(Builder b) {
					this.samlLoginUrl = b.samlLoginUrl;
					this.hasSamlLoginUrl = b.hasSamlLoginUrl;
					this.samlLogoutUrl = b.samlLogoutUrl;
					this.hasSamlLogoutUrl = b.hasSamlLogoutUrl;
					this.changePasswordUrl = b.changePasswordUrl;
					this.hasChangePasswordUrl = b.hasChangePasswordUrl;
					this.algorithm = b.algorithm;
					this.hasAlgorithm = b.hasAlgorithm;
					this.publicKey = b.publicKey;
					this.hasPublicKey = b.hasPublicKey;
					this.isSamlEnabled = b.isSamlEnabled;
					this.hasIsSamlEnabled = b.hasIsSamlEnabled;
					this.issuer = b.issuer;
					this.hasIssuer = b.hasIssuer;
				}

				public static Builder newBuilder() {
					return new Builder();
				}

				public static Builder newBuilder(Saml prototype) {
					return new Builder().mergeFrom(prototype);
				}

				public String getSamlLoginUrl() {
					return samlLoginUrl;
				}

				public boolean hasSamlLoginUrl() {
					return hasSamlLoginUrl;
				}

				public String getSamlLogoutUrl() {
					return samlLogoutUrl;
				}

				public boolean hasSamlLogoutUrl() {
					return hasSamlLogoutUrl;
				}

				public String getChangePasswordUrl() {
					return changePasswordUrl;
				}

				public boolean hasChangePasswordUrl() {
					return hasChangePasswordUrl;
				}

				public String getAlgorithm() {
					return algorithm;
				}

				public boolean hasAlgorithm() {
					return hasAlgorithm;
				}

				public String getPublicKey() {
					return publicKey;
				}

				public boolean hasPublicKey() {
					return hasPublicKey;
				}

				public boolean getIsSamlEnabled() {
					return isSamlEnabled;
				}

				public boolean hasIsSamlEnabled() {
					return hasIsSamlEnabled;
				}

				/** Entity id of the identity provider. */
				public String getIssuer() {
					return issuer;
				}

				public boolean hasIssuer() {
					return hasIssuer;
				}

				public static final class Builder {
					private String samlLoginUrl;
					private boolean hasSamlLoginUrl;
					private String samlLogoutUrl;
					private boolean hasSamlLogoutUrl;
					private String changePasswordUrl;
					private boolean hasChangePasswordUrl;
					private String algorithm;
					private boolean hasAlgorithm;
					private String publicKey;
					private boolean hasPublicKey;
					private boolean isSamlEnabled = false;
					private boolean hasIsSamlEnabled;
					private String issuer;
					private boolean hasIssuer;

					private Builder() {
					}

					public Builder setSamlLoginUrl(String value) {
						this.samlLoginUrl = value;
						this.hasSamlLoginUrl = true;
						return this;
					}

					public Builder setSamlLogoutUrl(String value) {
						this.samlLogoutUrl = value;
						this.hasSamlLogoutUrl = true;
						return this;
					}

					public Builder setChangePasswordUrl(String value) {
						this.changePasswordUrl = value;
						this.hasChangePasswordUrl = true;
						return this;
					}

					public Builder setAlgorithm(String value) {
						this.algorithm = value;
						this.hasAlgorithm = true;
						return this;
					}

					public Builder setPublicKey(String value) {
						this.publicKey = value;
						this.hasPublicKey = true;
						return this;
					}

					public Builder setIsSamlEnabled(boolean value) {
						this.isSamlEnabled = value;
						this.hasIsSamlEnabled = true;
						return this;
					}

					public Builder setIssuer(String value) {
						this.issuer = value;
						this.hasIssuer = true;
						return this;
					}

					/** Copies the fields set in the other message into this builder (lists are appended). */
					public Builder mergeFrom(Saml other) {
						if (other.hasSamlLoginUrl) {
							setSamlLoginUrl(other.samlLoginUrl);
						}
						if (other.hasSamlLogoutUrl) {
							setSamlLogoutUrl(other.samlLogoutUrl);
						}
						if (other.hasChangePasswordUrl) {
							setChangePasswordUrl(other.changePasswordUrl);
						}
						if (other.hasAlgorithm) {
							setAlgorithm(other.algorithm);
						}
						if (other.hasPublicKey) {
							setPublicKey(other.publicKey);
						}
						if (other.hasIsSamlEnabled) {
							setIsSamlEnabled(other.isSamlEnabled);
						}
						if (other.hasIssuer) {
							setIssuer(other.issuer);
						}
						return this;
					}

					public Saml build() {
						return new Saml(this);
					}
				}
			}
		}

		public static final class IpAddress implements com.zoho.protobuf.Message {
			private final String ipId;
			private final boolean hasIpId;
			private final String fromIp;
			private final boolean hasFromIp;
			private final String toIp;
			private final boolean hasToIp;
			private final String ipName;
			private final boolean hasIpName;
			private final long createdTime;
			private final boolean hasCreatedTime;
			private final long modifiedTime;
			private final boolean hasModifiedTime;

			private IpAddress(Builder b) {
				this.ipId = b.ipId;
				this.hasIpId = b.hasIpId;
				this.fromIp = b.fromIp;
				this.hasFromIp = b.hasFromIp;
				this.toIp = b.toIp;
				this.hasToIp = b.hasToIp;
				this.ipName = b.ipName;
				this.hasIpName = b.hasIpName;
				this.createdTime = b.createdTime;
				this.hasCreatedTime = b.hasCreatedTime;
				this.modifiedTime = b.modifiedTime;
				this.hasModifiedTime = b.hasModifiedTime;
			}

			public static Builder newBuilder() {
				return new Builder();
			}

			public static Builder newBuilder(IpAddress prototype) {
				return new Builder().mergeFrom(prototype);
			}

			public String getIpId() {
				return ipId;
			}

			public boolean hasIpId() {
				return hasIpId;
			}

			public String getFromIp() {
				return fromIp;
			}

			public boolean hasFromIp() {
				return hasFromIp;
			}

			public String getToIp() {
				return toIp;
			}

			public boolean hasToIp() {
				return hasToIp;
			}

			public String getIpName() {
				return ipName;
			}

			public boolean hasIpName() {
				return hasIpName;
			}

			public long getCreatedTime() {
				return createdTime;
			}

			public boolean hasCreatedTime() {
				return hasCreatedTime;
			}

			public long getModifiedTime() {
				return modifiedTime;
			}

			public boolean hasModifiedTime() {
				return hasModifiedTime;
			}

			public static final class Builder {
				private String ipId;
				private boolean hasIpId;
				private String fromIp;
				private boolean hasFromIp;
				private String toIp;
				private boolean hasToIp;
				private String ipName;
				private boolean hasIpName;
				private long createdTime;
				private boolean hasCreatedTime;
				private long modifiedTime;
				private boolean hasModifiedTime;

				private Builder() {
				}

				public Builder setIpId(String value) {
					this.ipId = value;
					this.hasIpId = true;
					return this;
				}

				public Builder setFromIp(String value) {
					this.fromIp = value;
					this.hasFromIp = true;
					return this;
				}

				public Builder setToIp(String value) {
					this.toIp = value;
					this.hasToIp = true;
					return this;
				}

				public Builder setIpName(String value) {
					this.ipName = value;
					this.hasIpName = true;
					return this;
				}

				public Builder setCreatedTime(long value) {
					this.createdTime = value;
					this.hasCreatedTime = true;
					return this;
				}

				public Builder setModifiedTime(long value) {
					this.modifiedTime = value;
					this.hasModifiedTime = true;
					return this;
				}

				/** Copies the fields set in the other message into this builder (lists are appended). */
				public Builder mergeFrom(IpAddress other) {
					if (other.hasIpId) {
						setIpId(other.ipId);
					}
					if (other.hasFromIp) {
						setFromIp(other.fromIp);
					}
					if (other.hasToIp) {
						setToIp(other.toIp);
					}
					if (other.hasIpName) {
						setIpName(other.ipName);
					}
					if (other.hasCreatedTime) {
						setCreatedTime(other.createdTime);
					}
					if (other.hasModifiedTime) {
						setModifiedTime(other.modifiedTime);
					}
					return this;
				}

				public IpAddress build() {
					return new IpAddress(this);
				}
			}
		}

		public static final class AccountConfiguration implements com.zoho.protobuf.Message {
			private final String configName;
			private final boolean hasConfigName;
			private final String configValue;
			private final boolean hasConfigValue;

			private AccountConfiguration(Builder b) {
				this.configName = b.configName;
				this.hasConfigName = b.hasConfigName;
				this.configValue = b.configValue;
				this.hasConfigValue = b.hasConfigValue;
			}

			public static Builder newBuilder() {
				return new Builder();
			}

			public static Builder newBuilder(AccountConfiguration prototype) {
				return new Builder().mergeFrom(prototype);
			}

			public String getConfigName() {
				return configName;
			}

			public boolean hasConfigName() {
				return hasConfigName;
			}

			public String getConfigValue() {
				return configValue;
			}

			public boolean hasConfigValue() {
				return hasConfigValue;
			}

			public static final class Builder {
				private String configName;
				private boolean hasConfigName;
				private String configValue;
				private boolean hasConfigValue;

				private Builder() {
				}

				public Builder setConfigName(String value) {
					this.configName = value;
					this.hasConfigName = true;
					return this;
				}

				public Builder setConfigValue(String value) {
					this.configValue = value;
					this.hasConfigValue = true;
					return this;
				}

				/** Copies the fields set in the other message into this builder (lists are appended). */
				public Builder mergeFrom(AccountConfiguration other) {
					if (other.hasConfigName) {
						setConfigName(other.configName);
					}
					if (other.hasConfigValue) {
						setConfigValue(other.configValue);
					}
					return this;
				}

				public AccountConfiguration build() {
					return new AccountConfiguration(this);
				}
			}
		}

		public static final class AppAccount implements com.zoho.protobuf.Message {
			private final String zaaid;
			private final boolean hasZaaid;
			private final String appName;
			private final boolean hasAppName;
			private final String displayName;
			private final boolean hasDisplayName;
			private final String screenName;
			private final boolean hasScreenName;
			private final String description;
			private final boolean hasDescription;
			private final String zuid;
			private final boolean hasZuid;
			private final int serviceType;
			private final boolean hasServiceType;
			private final java.util.List<AccountsProto.Account.AppAccount.AppAccountMember> appAccountMember;

			private AppAccount(Builder b) {
				this.zaaid = b.zaaid;
				this.hasZaaid = b.hasZaaid;
				this.appName = b.appName;
				this.hasAppName = b.hasAppName;
				this.displayName = b.displayName;
				this.hasDisplayName = b.hasDisplayName;
				this.screenName = b.screenName;
				this.hasScreenName = b.hasScreenName;
				this.description = b.description;
				this.hasDescription = b.hasDescription;
				this.zuid = b.zuid;
				this.hasZuid = b.hasZuid;
				this.serviceType = b.serviceType;
				this.hasServiceType = b.hasServiceType;
				this.appAccountMember = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.appAccountMember));
			}

			public static Builder newBuilder() {
				return new Builder();
			}

			public static Builder newBuilder(AppAccount prototype) {
				return new Builder().mergeFrom(prototype);
			}

			public String getZaaid() {
				return zaaid;
			}

			public boolean hasZaaid() {
				return hasZaaid;
			}

			public String getAppName() {
				return appName;
			}

			public boolean hasAppName() {
				return hasAppName;
			}

			public String getDisplayName() {
				return displayName;
			}

			public boolean hasDisplayName() {
				return hasDisplayName;
			}

			public String getScreenName() {
				return screenName;
			}

			public boolean hasScreenName() {
				return hasScreenName;
			}

			public String getDescription() {
				return description;
			}

			public boolean hasDescription() {
				return hasDescription;
			}

			public String getZuid() {
				return zuid;
			}

			public boolean hasZuid() {
				return hasZuid;
			}

			public int getServiceType() {
				return serviceType;
			}

			public boolean hasServiceType() {
				return hasServiceType;
			}

			public java.util.List<AccountsProto.Account.AppAccount.AppAccountMember> getAppAccountMemberList() {
				return appAccountMember;
			}

			public int getAppAccountMemberCount() {
				return appAccountMember.size();
			}

			public AccountsProto.Account.AppAccount.AppAccountMember getAppAccountMember(int index) {
				return appAccountMember.get(index);
			}

			public static final class Builder {
				private String zaaid;
				private boolean hasZaaid;
				private String appName;
				private boolean hasAppName;
				private String displayName;
				private boolean hasDisplayName;
				private String screenName;
				private boolean hasScreenName;
				private String description;
				private boolean hasDescription;
				private String zuid;
				private boolean hasZuid;
				private int serviceType = 0;
				private boolean hasServiceType;
				private final java.util.List<AccountsProto.Account.AppAccount.AppAccountMember> appAccountMember = new java.util.ArrayList<>();

				private Builder() {
				}

				public Builder setZaaid(String value) {
					this.zaaid = value;
					this.hasZaaid = true;
					return this;
				}

				public Builder setAppName(String value) {
					this.appName = value;
					this.hasAppName = true;
					return this;
				}

				public Builder setDisplayName(String value) {
					this.displayName = value;
					this.hasDisplayName = true;
					return this;
				}

				public Builder setScreenName(String value) {
					this.screenName = value;
					this.hasScreenName = true;
					return this;
				}

				public Builder setDescription(String value) {
					this.description = value;
					this.hasDescription = true;
					return this;
				}

				public Builder setZuid(String value) {
					this.zuid = value;
					this.hasZuid = true;
					return this;
				}

				public Builder setServiceType(int value) {
					this.serviceType = value;
					this.hasServiceType = true;
					return this;
				}

				public Builder addAppAccountMember(AccountsProto.Account.AppAccount.AppAccountMember value) {
					appAccountMember.add(value);
					return this;
				}

				public Builder addAppAccountMember(AccountsProto.Account.AppAccount.AppAccountMember.Builder value) {
					return addAppAccountMember(value.build());
				}

				/** Copies the fields set in the other message into this builder (lists are appended). */
				public Builder mergeFrom(AppAccount other) {
					if (other.hasZaaid) {
						setZaaid(other.zaaid);
					}
					if (other.hasAppName) {
						setAppName(other.appName);
					}
					if (other.hasDisplayName) {
						setDisplayName(other.displayName);
					}
					if (other.hasScreenName) {
						setScreenName(other.screenName);
					}
					if (other.hasDescription) {
						setDescription(other.description);
					}
					if (other.hasZuid) {
						setZuid(other.zuid);
					}
					if (other.hasServiceType) {
						setServiceType(other.serviceType);
					}
					appAccountMember.addAll(other.appAccountMember);
					return this;
				}

				public AppAccount build() {
					return new AppAccount(this);
				}
			}

			public static final class AppAccountMember implements com.zoho.protobuf.Message {
				private final String zid;
				private final boolean hasZid;
				private final String zidType;
				private final boolean hasZidType;
				private final String zarid;
				private final boolean hasZarid;

				private AppAccountMember(Builder b) {
					this.zid = b.zid;
					this.hasZid = b.hasZid;
					this.zidType = b.zidType;
					this.hasZidType = b.hasZidType;
					this.zarid = b.zarid;
					this.hasZarid = b.hasZarid;
				}

				public static Builder newBuilder() {
					return new Builder();
				}

				public static Builder newBuilder(AppAccountMember prototype) {
					return new Builder().mergeFrom(prototype);
				}

				public String getZid() {
					return zid;
				}

				public boolean hasZid() {
					return hasZid;
				}

				public String getZidType() {
					return zidType;
				}

				public boolean hasZidType() {
					return hasZidType;
				}

				public String getZarid() {
					return zarid;
				}

				public boolean hasZarid() {
					return hasZarid;
				}

				public static final class Builder {
					private String zid;
					private boolean hasZid;
					private String zidType;
					private boolean hasZidType;
					private String zarid;
					private boolean hasZarid;

					private Builder() {
					}

					public Builder setZid(String value) {
						this.zid = value;
						this.hasZid = true;
						return this;
					}

					public Builder setZidType(String value) {
						this.zidType = value;
						this.hasZidType = true;
						return this;
					}

					public Builder setZarid(String value) {
						this.zarid = value;
						this.hasZarid = true;
						return this;
					}

					/** Copies the fields set in the other message into this builder (lists are appended). */
					public Builder mergeFrom(AppAccountMember other) {
						if (other.hasZid) {
							setZid(other.zid);
						}
						if (other.hasZidType) {
							setZidType(other.zidType);
						}
						if (other.hasZarid) {
							setZarid(other.zarid);
						}
						return this;
					}

					public AppAccountMember build() {
						return new AppAccountMember(this);
					}
				}
			}

			public static final class AccountAttribute implements com.zoho.protobuf.Message {
				private final String attributeKey;
				private final boolean hasAttributeKey;
				private final String attributeValue;
				private final boolean hasAttributeValue;

				private AccountAttribute(Builder b) {
					this.attributeKey = b.attributeKey;
					this.hasAttributeKey = b.hasAttributeKey;
					this.attributeValue = b.attributeValue;
					this.hasAttributeValue = b.hasAttributeValue;
				}

				public static Builder newBuilder() {
					return new Builder();
				}

				public static Builder newBuilder(AccountAttribute prototype) {
					return new Builder().mergeFrom(prototype);
				}

				public String getAttributeKey() {
					return attributeKey;
				}

				public boolean hasAttributeKey() {
					return hasAttributeKey;
				}

				public String getAttributeValue() {
					return attributeValue;
				}

				public boolean hasAttributeValue() {
					return hasAttributeValue;
				}

				public static final class Builder {
					private String attributeKey;
					private boolean hasAttributeKey;
					private String attributeValue;
					private boolean hasAttributeValue;

					private Builder() {
					}

					public Builder setAttributeKey(String value) {
						this.attributeKey = value;
						this.hasAttributeKey = true;
						return this;
					}

					public Builder setAttributeValue(String value) {
						this.attributeValue = value;
						this.hasAttributeValue = true;
						return this;
					}

					/** Copies the fields set in the other message into this builder (lists are appended). */
					public Builder mergeFrom(AccountAttribute other) {
						if (other.hasAttributeKey) {
							setAttributeKey(other.attributeKey);
						}
						if (other.hasAttributeValue) {
							setAttributeValue(other.attributeValue);
						}
						return this;
					}

					public AccountAttribute build() {
						return new AccountAttribute(this);
					}
				}
			}

			public static final class AppAccountService {

				public static final class AccountMember implements com.zoho.protobuf.Message {
					private final String zid;
					private final boolean hasZid;
					private final String zidType;
					private final boolean hasZidType;
					private final String zarid;
					private final boolean hasZarid;

					private AccountMember(Builder b) {
						this.zid = b.zid;
						this.hasZid = b.hasZid;
						this.zidType = b.zidType;
						this.hasZidType = b.hasZidType;
						this.zarid = b.zarid;
						this.hasZarid = b.hasZarid;
					}

					public static Builder newBuilder() {
						return new Builder();
					}

					public static Builder newBuilder(AccountMember prototype) {
						return new Builder().mergeFrom(prototype);
					}

					public String getZid() {
						return zid;
					}

					public boolean hasZid() {
						return hasZid;
					}

					public String getZidType() {
						return zidType;
					}

					public boolean hasZidType() {
						return hasZidType;
					}

					public String getZarid() {
						return zarid;
					}

					public boolean hasZarid() {
						return hasZarid;
					}

					public static final class Builder {
						private String zid;
						private boolean hasZid;
						private String zidType;
						private boolean hasZidType;
						private String zarid;
						private boolean hasZarid;

						private Builder() {
						}

						public Builder setZid(String value) {
							this.zid = value;
							this.hasZid = true;
							return this;
						}

						public Builder setZidType(String value) {
							this.zidType = value;
							this.hasZidType = true;
							return this;
						}

						public Builder setZarid(String value) {
							this.zarid = value;
							this.hasZarid = true;
							return this;
						}

						/** Copies the fields set in the other message into this builder (lists are appended). */
						public Builder mergeFrom(AccountMember other) {
							if (other.hasZid) {
								setZid(other.zid);
							}
							if (other.hasZidType) {
								setZidType(other.zidType);
							}
							if (other.hasZarid) {
								setZarid(other.zarid);
							}
							return this;
						}

						public AccountMember build() {
							return new AccountMember(this);
						}
					}
				}
			}

			public static final class Rebrand implements com.zoho.protobuf.Message {
				private final String rebrandAttributeKey;
				private final boolean hasRebrandAttributeKey;
				private final String rebrandAttributeValue;
				private final boolean hasRebrandAttributeValue;

				private Rebrand(Builder b) {
					this.rebrandAttributeKey = b.rebrandAttributeKey;
					this.hasRebrandAttributeKey = b.hasRebrandAttributeKey;
					this.rebrandAttributeValue = b.rebrandAttributeValue;
					this.hasRebrandAttributeValue = b.hasRebrandAttributeValue;
				}

				public static Builder newBuilder() {
					return new Builder();
				}

				public static Builder newBuilder(Rebrand prototype) {
					return new Builder().mergeFrom(prototype);
				}

				public String getRebrandAttributeKey() {
					return rebrandAttributeKey;
				}

				public boolean hasRebrandAttributeKey() {
					return hasRebrandAttributeKey;
				}

				public String getRebrandAttributeValue() {
					return rebrandAttributeValue;
				}

				public boolean hasRebrandAttributeValue() {
					return hasRebrandAttributeValue;
				}

				public static final class Builder {
					private String rebrandAttributeKey;
					private boolean hasRebrandAttributeKey;
					private String rebrandAttributeValue;
					private boolean hasRebrandAttributeValue;

					private Builder() {
					}

					public Builder setRebrandAttributeKey(String value) {
						this.rebrandAttributeKey = value;
						this.hasRebrandAttributeKey = true;
						return this;
					}

					public Builder setRebrandAttributeValue(String value) {
						this.rebrandAttributeValue = value;
						this.hasRebrandAttributeValue = true;
						return this;
					}

					/** Copies the fields set in the other message into this builder (lists are appended). */
					public Builder mergeFrom(Rebrand other) {
						if (other.hasRebrandAttributeKey) {
							setRebrandAttributeKey(other.rebrandAttributeKey);
						}
						if (other.hasRebrandAttributeValue) {
							setRebrandAttributeValue(other.rebrandAttributeValue);
						}
						return this;
					}

					public Rebrand build() {
						return new Rebrand(this);
					}
				}
			}

			public static final class Template implements com.zoho.protobuf.Message {
				private final String templateName;
				private final boolean hasTemplateName;
				private final String fromAddress;
				private final boolean hasFromAddress;
				private final String replyToAddress;
				private final boolean hasReplyToAddress;
				private final String subject;
				private final boolean hasSubject;
				private final String templateHtml;
				private final boolean hasTemplateHtml;
				private final int templateType;
				private final boolean hasTemplateType;

				private Template(Builder b) {
					this.templateName = b.templateName;
					this.hasTemplateName = b.hasTemplateName;
					this.fromAddress = b.fromAddress;
					this.hasFromAddress = b.hasFromAddress;
					this.replyToAddress = b.replyToAddress;
					this.hasReplyToAddress = b.hasReplyToAddress;
					this.subject = b.subject;
					this.hasSubject = b.hasSubject;
					this.templateHtml = b.templateHtml;
					this.hasTemplateHtml = b.hasTemplateHtml;
					this.templateType = b.templateType;
					this.hasTemplateType = b.hasTemplateType;
				}

				public static Builder newBuilder() {
					return new Builder();
				}

				public static Builder newBuilder(Template prototype) {
					return new Builder().mergeFrom(prototype);
				}

				public String getTemplateName() {
					return templateName;
				}

				public boolean hasTemplateName() {
					return hasTemplateName;
				}

				public String getFromAddress() {
					return fromAddress;
				}

				public boolean hasFromAddress() {
					return hasFromAddress;
				}

				public String getReplyToAddress() {
					return replyToAddress;
				}

				public boolean hasReplyToAddress() {
					return hasReplyToAddress;
				}

				public String getSubject() {
					return subject;
				}

				public boolean hasSubject() {
					return hasSubject;
				}

				public String getTemplateHtml() {
					return templateHtml;
				}

				public boolean hasTemplateHtml() {
					return hasTemplateHtml;
				}

				public int getTemplateType() {
					return templateType;
				}

				public boolean hasTemplateType() {
					return hasTemplateType;
				}

				public static final class Builder {
					private String templateName;
					private boolean hasTemplateName;
					private String fromAddress;
					private boolean hasFromAddress;
					private String replyToAddress;
					private boolean hasReplyToAddress;
					private String subject;
					private boolean hasSubject;
					private String templateHtml;
					private boolean hasTemplateHtml;
					private int templateType = 0;
					private boolean hasTemplateType;

					private Builder() {
					}

					public Builder setTemplateName(String value) {
						this.templateName = value;
						this.hasTemplateName = true;
						return this;
					}

					public Builder setFromAddress(String value) {
						this.fromAddress = value;
						this.hasFromAddress = true;
						return this;
					}

					public Builder setReplyToAddress(String value) {
						this.replyToAddress = value;
						this.hasReplyToAddress = true;
						return this;
					}

					public Builder setSubject(String value) {
						this.subject = value;
						this.hasSubject = true;
						return this;
					}

					public Builder setTemplateHtml(String value) {
						this.templateHtml = value;
						this.hasTemplateHtml = true;
						return this;
					}

					public Builder setTemplateType(int value) {
						this.templateType = value;
						this.hasTemplateType = true;
						return this;
					}

					/** Copies the fields set in the other message into this builder (lists are appended). */
					public Builder mergeFrom(Template other) {
						if (other.hasTemplateName) {
							setTemplateName(other.templateName);
						}
						if (other.hasFromAddress) {
							setFromAddress(other.fromAddress);
						}
						if (other.hasReplyToAddress) {
							setReplyToAddress(other.replyToAddress);
						}
						if (other.hasSubject) {
							setSubject(other.subject);
						}
						if (other.hasTemplateHtml) {
							setTemplateHtml(other.templateHtml);
						}
						if (other.hasTemplateType) {
							setTemplateType(other.templateType);
						}
						return this;
					}

					public Template build() {
						return new Template(this);
					}
				}
			}
		}

		public static final class Group implements com.zoho.protobuf.Message {
			private final String zgid;
			private final boolean hasZgid;
			private final String groupName;
			private final boolean hasGroupName;
			private final String groupDescription;
			private final boolean hasGroupDescription;
			private final java.util.List<AccountsProto.Account.Group.GroupMember> groupMember;

			private Group(Builder b) {
				this.zgid = b.zgid;
				this.hasZgid = b.hasZgid;
				this.groupName = b.groupName;
				this.hasGroupName = b.hasGroupName;
				this.groupDescription = b.groupDescription;
				this.hasGroupDescription = b.hasGroupDescription;
				this.groupMember = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.groupMember));
			}

			public static Builder newBuilder() {
				return new Builder();
			}

			public static Builder newBuilder(Group prototype) {
				return new Builder().mergeFrom(prototype);
			}

			public String getZgid() {
				return zgid;
			}

			public boolean hasZgid() {
				return hasZgid;
			}

			public String getGroupName() {
				return groupName;
			}

			public boolean hasGroupName() {
				return hasGroupName;
			}

			public String getGroupDescription() {
				return groupDescription;
			}

			public boolean hasGroupDescription() {
				return hasGroupDescription;
			}

			public java.util.List<AccountsProto.Account.Group.GroupMember> getGroupMemberList() {
				return groupMember;
			}

			public int getGroupMemberCount() {
				return groupMember.size();
			}

			public AccountsProto.Account.Group.GroupMember getGroupMember(int index) {
				return groupMember.get(index);
			}

			public static final class Builder {
				private String zgid;
				private boolean hasZgid;
				private String groupName;
				private boolean hasGroupName;
				private String groupDescription;
				private boolean hasGroupDescription;
				private final java.util.List<AccountsProto.Account.Group.GroupMember> groupMember = new java.util.ArrayList<>();

				private Builder() {
				}

				public Builder setZgid(String value) {
					this.zgid = value;
					this.hasZgid = true;
					return this;
				}

				public Builder setGroupName(String value) {
					this.groupName = value;
					this.hasGroupName = true;
					return this;
				}

				public Builder setGroupDescription(String value) {
					this.groupDescription = value;
					this.hasGroupDescription = true;
					return this;
				}

				public Builder addGroupMember(AccountsProto.Account.Group.GroupMember value) {
					groupMember.add(value);
					return this;
				}

				public Builder addGroupMember(AccountsProto.Account.Group.GroupMember.Builder value) {
					return addGroupMember(value.build());
				}

				/** Copies the fields set in the other message into this builder (lists are appended). */
				public Builder mergeFrom(Group other) {
					if (other.hasZgid) {
						setZgid(other.zgid);
					}
					if (other.hasGroupName) {
						setGroupName(other.groupName);
					}
					if (other.hasGroupDescription) {
						setGroupDescription(other.groupDescription);
					}
					groupMember.addAll(other.groupMember);
					return this;
				}

				public Group build() {
					return new Group(this);
				}
			}

			public static final class GroupMember implements com.zoho.protobuf.Message {
				private final String zuid;
				private final boolean hasZuid;
				private final int isModerator;
				private final boolean hasIsModerator;
				private final String fullName;
				private final boolean hasFullName;
				private final String loginName;
				private final boolean hasLoginName;
				private final String displayName;
				private final boolean hasDisplayName;

				private GroupMember(Builder b) {
					this.zuid = b.zuid;
					this.hasZuid = b.hasZuid;
					this.isModerator = b.isModerator;
					this.hasIsModerator = b.hasIsModerator;
					this.fullName = b.fullName;
					this.hasFullName = b.hasFullName;
					this.loginName = b.loginName;
					this.hasLoginName = b.hasLoginName;
					this.displayName = b.displayName;
					this.hasDisplayName = b.hasDisplayName;
				}

				public static Builder newBuilder() {
					return new Builder();
				}

				public static Builder newBuilder(GroupMember prototype) {
					return new Builder().mergeFrom(prototype);
				}

				public String getZuid() {
					return zuid;
				}

				public boolean hasZuid() {
					return hasZuid;
				}

				public int getIsModerator() {
					return isModerator;
				}

				public boolean hasIsModerator() {
					return hasIsModerator;
				}

				public String getFullName() {
					return fullName;
				}

				public boolean hasFullName() {
					return hasFullName;
				}

				public String getLoginName() {
					return loginName;
				}

				public boolean hasLoginName() {
					return hasLoginName;
				}

				public String getDisplayName() {
					return displayName;
				}

				public boolean hasDisplayName() {
					return hasDisplayName;
				}

				public static final class Builder {
					private String zuid;
					private boolean hasZuid;
					private int isModerator = 0;
					private boolean hasIsModerator;
					private String fullName;
					private boolean hasFullName;
					private String loginName;
					private boolean hasLoginName;
					private String displayName;
					private boolean hasDisplayName;

					private Builder() {
					}

					public Builder setZuid(String value) {
						this.zuid = value;
						this.hasZuid = true;
						return this;
					}

					public Builder setIsModerator(int value) {
						this.isModerator = value;
						this.hasIsModerator = true;
						return this;
					}

					public Builder setFullName(String value) {
						this.fullName = value;
						this.hasFullName = true;
						return this;
					}

					public Builder setLoginName(String value) {
						this.loginName = value;
						this.hasLoginName = true;
						return this;
					}

					public Builder setDisplayName(String value) {
						this.displayName = value;
						this.hasDisplayName = true;
						return this;
					}

					/** Copies the fields set in the other message into this builder (lists are appended). */
					public Builder mergeFrom(GroupMember other) {
						if (other.hasZuid) {
							setZuid(other.zuid);
						}
						if (other.hasIsModerator) {
							setIsModerator(other.isModerator);
						}
						if (other.hasFullName) {
							setFullName(other.fullName);
						}
						if (other.hasLoginName) {
							setLoginName(other.loginName);
						}
						if (other.hasDisplayName) {
							setDisplayName(other.displayName);
						}
						return this;
					}

					public GroupMember build() {
						return new GroupMember(this);
					}
				}
			}
		}

		public static final class User implements com.zoho.protobuf.Message {
			private final String zuid;
			private final boolean hasZuid;
			private final String authType;
			private final boolean hasAuthType;
			private final int userStatus;
			private final boolean hasUserStatus;
			private final String displayName;
			private final boolean hasDisplayName;
			private final String firstName;
			private final boolean hasFirstName;
			private final String lastName;
			private final boolean hasLastName;
			private final String gender;
			private final boolean hasGender;
			private final String languageCode;
			private final boolean hasLanguageCode;
			private final String countryCode;
			private final boolean hasCountryCode;
			private final String timezone;
			private final boolean hasTimezone;
			private final AccountsProto.Account.User.Password password;
			private final boolean hasPassword;
			private final java.util.List<AccountsProto.Account.User.UserEmail> userEmail;
			private final java.util.List<AccountsProto.Account.User.ScreenName> screenName;
			private final java.util.List<AccountsProto.Account.User.Properties> properties;

			private User(Builder b) {
				this.zuid = b.zuid;
				this.hasZuid = b.hasZuid;
				this.authType = b.authType;
				this.hasAuthType = b.hasAuthType;
				this.userStatus = b.userStatus;
				this.hasUserStatus = b.hasUserStatus;
				this.displayName = b.displayName;
				this.hasDisplayName = b.hasDisplayName;
				this.firstName = b.firstName;
				this.hasFirstName = b.hasFirstName;
				this.lastName = b.lastName;
				this.hasLastName = b.hasLastName;
				this.gender = b.gender;
				this.hasGender = b.hasGender;
				this.languageCode = b.languageCode;
				this.hasLanguageCode = b.hasLanguageCode;
				this.countryCode = b.countryCode;
				this.hasCountryCode = b.hasCountryCode;
				this.timezone = b.timezone;
				this.hasTimezone = b.hasTimezone;
				this.password = b.password;
				this.hasPassword = b.hasPassword;
				this.userEmail = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.userEmail));
				this.screenName = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.screenName));
				this.properties = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.properties));
			}

			public static Builder newBuilder() {
				return new Builder();
			}

			public static Builder newBuilder(User prototype) {
				return new Builder().mergeFrom(prototype);
			}

			public String getZuid() {
				return zuid;
			}

			public boolean hasZuid() {
				return hasZuid;
			}

			public String getAuthType() {
				return authType;
			}

			public boolean hasAuthType() {
				return hasAuthType;
			}

			public int getUserStatus() {
				return userStatus;
			}

			public boolean hasUserStatus() {
				return hasUserStatus;
			}

			public String getDisplayName() {
				return displayName;
			}

			public boolean hasDisplayName() {
				return hasDisplayName;
			}

			public String getFirstName() {
				return firstName;
			}

			public boolean hasFirstName() {
				return hasFirstName;
			}

			public String getLastName() {
				return lastName;
			}

			public boolean hasLastName() {
				return hasLastName;
			}

			public String getGender() {
				return gender;
			}

			public boolean hasGender() {
				return hasGender;
			}

			public String getLanguageCode() {
				return languageCode;
			}

			public boolean hasLanguageCode() {
				return hasLanguageCode;
			}

			public String getCountryCode() {
				return countryCode;
			}

			public boolean hasCountryCode() {
				return hasCountryCode;
			}

			public String getTimezone() {
				return timezone;
			}

			public boolean hasTimezone() {
				return hasTimezone;
			}

			public AccountsProto.Account.User.Password getPassword() {
				return password;
			}

			public boolean hasPassword() {
				return hasPassword;
			}

			public java.util.List<AccountsProto.Account.User.UserEmail> getUserEmailList() {
				return userEmail;
			}

			public int getUserEmailCount() {
				return userEmail.size();
			}

			public AccountsProto.Account.User.UserEmail getUserEmail(int index) {
				return userEmail.get(index);
			}

			public java.util.List<AccountsProto.Account.User.ScreenName> getScreenNameList() {
				return screenName;
			}

			public int getScreenNameCount() {
				return screenName.size();
			}

			public AccountsProto.Account.User.ScreenName getScreenName(int index) {
				return screenName.get(index);
			}

			public java.util.List<AccountsProto.Account.User.Properties> getPropertiesList() {
				return properties;
			}

			public int getPropertiesCount() {
				return properties.size();
			}

			public AccountsProto.Account.User.Properties getProperties(int index) {
				return properties.get(index);
			}

			public static final class Builder {
				private String zuid;
				private boolean hasZuid;
				private String authType;
				private boolean hasAuthType;
				private int userStatus = 0;
				private boolean hasUserStatus;
				private String displayName;
				private boolean hasDisplayName;
				private String firstName;
				private boolean hasFirstName;
				private String lastName;
				private boolean hasLastName;
				private String gender;
				private boolean hasGender;
				private String languageCode;
				private boolean hasLanguageCode;
				private String countryCode;
				private boolean hasCountryCode;
				private String timezone;
				private boolean hasTimezone;
				private AccountsProto.Account.User.Password password;
				private boolean hasPassword;
				private final java.util.List<AccountsProto.Account.User.UserEmail> userEmail = new java.util.ArrayList<>();
				private final java.util.List<AccountsProto.Account.User.ScreenName> screenName = new java.util.ArrayList<>();
				private final java.util.List<AccountsProto.Account.User.Properties> properties = new java.util.ArrayList<>();

				private Builder() {
				}

				public Builder setZuid(String value) {
					this.zuid = value;
					this.hasZuid = true;
					return this;
				}

				public Builder setAuthType(String value) {
					this.authType = value;
					this.hasAuthType = true;
					return this;
				}

				public Builder setUserStatus(int value) {
					this.userStatus = value;
					this.hasUserStatus = true;
					return this;
				}

				public Builder setDisplayName(String value) {
					this.displayName = value;
					this.hasDisplayName = true;
					return this;
				}

				public Builder setFirstName(String value) {
					this.firstName = value;
					this.hasFirstName = true;
					return this;
				}

				public Builder setLastName(String value) {
					this.lastName = value;
					this.hasLastName = true;
					return this;
				}

				public Builder setGender(String value) {
					this.gender = value;
					this.hasGender = true;
					return this;
				}

				public Builder setLanguageCode(String value) {
					this.languageCode = value;
					this.hasLanguageCode = true;
					return this;
				}

				public Builder setCountryCode(String value) {
					this.countryCode = value;
					this.hasCountryCode = true;
					return this;
				}

				public Builder setTimezone(String value) {
					this.timezone = value;
					this.hasTimezone = true;
					return this;
				}

				public Builder setPassword(AccountsProto.Account.User.Password value) {
					this.password = value;
					this.hasPassword = true;
					return this;
				}

				public Builder setPassword(AccountsProto.Account.User.Password.Builder value) {
					return setPassword(value.build());
				}

				public Builder addUserEmail(AccountsProto.Account.User.UserEmail value) {
					userEmail.add(value);
					return this;
				}

				public Builder addUserEmail(AccountsProto.Account.User.UserEmail.Builder value) {
					return addUserEmail(value.build());
				}

				public Builder addScreenName(AccountsProto.Account.User.ScreenName value) {
					screenName.add(value);
					return this;
				}

				public Builder addScreenName(AccountsProto.Account.User.ScreenName.Builder value) {
					return addScreenName(value.build());
				}

				public Builder addProperties(AccountsProto.Account.User.Properties value) {
					properties.add(value);
					return this;
				}

				public Builder addProperties(AccountsProto.Account.User.Properties.Builder value) {
					return addProperties(value.build());
				}

				/** Copies the fields set in the other message into this builder (lists are appended). */
				public Builder mergeFrom(User other) {
					if (other.hasZuid) {
						setZuid(other.zuid);
					}
					if (other.hasAuthType) {
						setAuthType(other.authType);
					}
					if (other.hasUserStatus) {
						setUserStatus(other.userStatus);
					}
					if (other.hasDisplayName) {
						setDisplayName(other.displayName);
					}
					if (other.hasFirstName) {
						setFirstName(other.firstName);
					}
					if (other.hasLastName) {
						setLastName(other.lastName);
					}
					if (other.hasGender) {
						setGender(other.gender);
					}
					if (other.hasLanguageCode) {
						setLanguageCode(other.languageCode);
					}
					if (other.hasCountryCode) {
						setCountryCode(other.countryCode);
					}
					if (other.hasTimezone) {
						setTimezone(other.timezone);
					}
					if (other.hasPassword) {
						setPassword(other.password);
					}
					userEmail.addAll(other.userEmail);
					screenName.addAll(other.screenName);
					properties.addAll(other.properties);
					return this;
				}

				public User build() {
					return new User(this);
				}
			}

			public static final class UserEmail implements com.zoho.protobuf.Message {
				private final String emailId;
				private final boolean hasEmailId;
				private final boolean isVerified;
				private final boolean hasIsVerified;
				private final boolean isPrimary;
				private final boolean hasIsPrimary;

				private UserEmail(Builder b) {
					this.emailId = b.emailId;
					this.hasEmailId = b.hasEmailId;
					this.isVerified = b.isVerified;
					this.hasIsVerified = b.hasIsVerified;
					this.isPrimary = b.isPrimary;
					this.hasIsPrimary = b.hasIsPrimary;
				}

				public static Builder newBuilder() {
					return new Builder();
				}

				public static Builder newBuilder(UserEmail prototype) {
					return new Builder().mergeFrom(prototype);
				}

				public String getEmailId() {
					return emailId;
				}

				public boolean hasEmailId() {
					return hasEmailId;
				}

				public boolean getIsVerified() {
					return isVerified;
				}

				public boolean hasIsVerified() {
					return hasIsVerified;
				}

				public boolean getIsPrimary() {
					return isPrimary;
				}

				public boolean hasIsPrimary() {
					return hasIsPrimary;
				}

				public static final class Builder {
					private String emailId;
					private boolean hasEmailId;
					private boolean isVerified = false;
					private boolean hasIsVerified;
					private boolean isPrimary = false;
					private boolean hasIsPrimary;

					private Builder() {
					}

					public Builder setEmailId(String value) {
						this.emailId = value;
						this.hasEmailId = true;
						return this;
					}

					public Builder setIsVerified(boolean value) {
						this.isVerified = value;
						this.hasIsVerified = true;
						return this;
					}

					public Builder setIsPrimary(boolean value) {
						this.isPrimary = value;
						this.hasIsPrimary = true;
						return this;
					}

					/** Copies the fields set in the other message into this builder (lists are appended). */
					public Builder mergeFrom(UserEmail other) {
						if (other.hasEmailId) {
							setEmailId(other.emailId);
						}
						if (other.hasIsVerified) {
							setIsVerified(other.isVerified);
						}
						if (other.hasIsPrimary) {
							setIsPrimary(other.isPrimary);
						}
						return this;
					}

					public UserEmail build() {
						return new UserEmail(this);
					}
				}
			}

			public static final class ScreenName implements com.zoho.protobuf.Message {
				private final String screenName;
				private final boolean hasScreenName;
				private final boolean isLoginName;
				private final boolean hasIsLoginName;

				private ScreenName(Builder b) {
					this.screenName = b.screenName;
					this.hasScreenName = b.hasScreenName;
					this.isLoginName = b.isLoginName;
					this.hasIsLoginName = b.hasIsLoginName;
				}

				public static Builder newBuilder() {
					return new Builder();
				}

				public static Builder newBuilder(ScreenName prototype) {
					return new Builder().mergeFrom(prototype);
				}

				public String getScreenName() {
					return screenName;
				}

				public boolean hasScreenName() {
					return hasScreenName;
				}

				public boolean getIsLoginName() {
					return isLoginName;
				}

				public boolean hasIsLoginName() {
					return hasIsLoginName;
				}

				public static final class Builder {
					private String screenName;
					private boolean hasScreenName;
					private boolean isLoginName = false;
					private boolean hasIsLoginName;

					private Builder() {
					}

					public Builder setScreenName(String value) {
						this.screenName = value;
						this.hasScreenName = true;
						return this;
					}

					public Builder setIsLoginName(boolean value) {
						this.isLoginName = value;
						this.hasIsLoginName = true;
						return this;
					}

					/** Copies the fields set in the other message into this builder (lists are appended). */
					public Builder mergeFrom(ScreenName other) {
						if (other.hasScreenName) {
							setScreenName(other.screenName);
						}
						if (other.hasIsLoginName) {
							setIsLoginName(other.isLoginName);
						}
						return this;
					}

					public ScreenName build() {
						return new ScreenName(this);
					}
				}
			}

			public static final class Password implements com.zoho.protobuf.Message {
				private final String password;
				private final boolean hasPassword;

				private Password(Builder b) {
					this.password = b.password;
					this.hasPassword = b.hasPassword;
				}

				public static Builder newBuilder() {
					return new Builder();
				}

				public static Builder newBuilder(Password prototype) {
					return new Builder().mergeFrom(prototype);
				}

				public String getPassword() {
					return password;
				}

				public boolean hasPassword() {
					return hasPassword;
				}

				public static final class Builder {
					private String password;
					private boolean hasPassword;

					private Builder() {
					}

					public Builder setPassword(String value) {
						this.password = value;
						this.hasPassword = true;
						return this;
					}

					/** Copies the fields set in the other message into this builder (lists are appended). */
					public Builder mergeFrom(Password other) {
						if (other.hasPassword) {
							setPassword(other.password);
						}
						return this;
					}

					public Password build() {
						return new Password(this);
					}
				}
			}

			public static final class Properties implements com.zoho.protobuf.Message {
				private final String propName;
				private final boolean hasPropName;
				private final String propValue;
				private final boolean hasPropValue;

				private Properties(Builder b) {
					this.propName = b.propName;
					this.hasPropName = b.hasPropName;
					this.propValue = b.propValue;
					this.hasPropValue = b.hasPropValue;
				}

				public static Builder newBuilder() {
					return new Builder();
				}

				public static Builder newBuilder(Properties prototype) {
					return new Builder().mergeFrom(prototype);
				}

				public String getPropName() {
					return propName;
				}

				public boolean hasPropName() {
					return hasPropName;
				}

				public String getPropValue() {
					return propValue;
				}

				public boolean hasPropValue() {
					return hasPropValue;
				}

				public static final class Builder {
					private String propName;
					private boolean hasPropName;
					private String propValue;
					private boolean hasPropValue;

					private Builder() {
					}

					public Builder setPropName(String value) {
						this.propName = value;
						this.hasPropName = true;
						return this;
					}

					public Builder setPropValue(String value) {
						this.propValue = value;
						this.hasPropValue = true;
						return this;
					}

					/** Copies the fields set in the other message into this builder (lists are appended). */
					public Builder mergeFrom(Properties other) {
						if (other.hasPropName) {
							setPropName(other.propName);
						}
						if (other.hasPropValue) {
							setPropValue(other.propValue);
						}
						return this;
					}

					public Properties build() {
						return new Properties(this);
					}
				}
			}
		}

		public static final class RoutingPolicy implements com.zoho.protobuf.Message {
			private final String policyId;
			private final boolean hasPolicyId;
			private final String displayName;
			private final boolean hasDisplayName;
			private final String allowedModes;
			private final boolean hasAllowedModes;
			private final java.util.List<AccountsProto.Account.RoutingPolicy.RoutingPolicyMode> routingPolicyMode;

			private RoutingPolicy(Builder b) {
				this.policyId = b.policyId;
				this.hasPolicyId = b.hasPolicyId;
				this.displayName = b.displayName;
				this.hasDisplayName = b.hasDisplayName;
				this.allowedModes = b.allowedModes;
				this.hasAllowedModes = b.hasAllowedModes;
				this.routingPolicyMode = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.routingPolicyMode));
			}

			public static Builder newBuilder() {
				return new Builder();
			}

			public static Builder newBuilder(RoutingPolicy prototype) {
				return new Builder().mergeFrom(prototype);
			}

			public String getPolicyId() {
				return policyId;
			}

			public boolean hasPolicyId() {
				return hasPolicyId;
			}

			public String getDisplayName() {
				return displayName;
			}

			public boolean hasDisplayName() {
				return hasDisplayName;
			}

			public String getAllowedModes() {
				return allowedModes;
			}

			public boolean hasAllowedModes() {
				return hasAllowedModes;
			}

			public java.util.List<AccountsProto.Account.RoutingPolicy.RoutingPolicyMode> getRoutingPolicyModeList() {
				return routingPolicyMode;
			}

			public int getRoutingPolicyModeCount() {
				return routingPolicyMode.size();
			}

			public AccountsProto.Account.RoutingPolicy.RoutingPolicyMode getRoutingPolicyMode(int index) {
				return routingPolicyMode.get(index);
			}

			public static final class Builder {
				private String policyId;
				private boolean hasPolicyId;
				private String displayName;
				private boolean hasDisplayName;
				private String allowedModes;
				private boolean hasAllowedModes;
				private final java.util.List<AccountsProto.Account.RoutingPolicy.RoutingPolicyMode> routingPolicyMode = new java.util.ArrayList<>();

				private Builder() {
				}

				public Builder setPolicyId(String value) {
					this.policyId = value;
					this.hasPolicyId = true;
					return this;
				}

				public Builder setDisplayName(String value) {
					this.displayName = value;
					this.hasDisplayName = true;
					return this;
				}

				public Builder setAllowedModes(String value) {
					this.allowedModes = value;
					this.hasAllowedModes = true;
					return this;
				}

				public Builder addRoutingPolicyMode(AccountsProto.Account.RoutingPolicy.RoutingPolicyMode value) {
					routingPolicyMode.add(value);
					return this;
				}

				public Builder addRoutingPolicyMode(AccountsProto.Account.RoutingPolicy.RoutingPolicyMode.Builder value) {
					return addRoutingPolicyMode(value.build());
				}

				/** Copies the fields set in the other message into this builder (lists are appended). */
				public Builder mergeFrom(RoutingPolicy other) {
					if (other.hasPolicyId) {
						setPolicyId(other.policyId);
					}
					if (other.hasDisplayName) {
						setDisplayName(other.displayName);
					}
					if (other.hasAllowedModes) {
						setAllowedModes(other.allowedModes);
					}
					routingPolicyMode.addAll(other.routingPolicyMode);
					return this;
				}

				public RoutingPolicy build() {
					return new RoutingPolicy(this);
				}
			}

			public static final class RoutingPolicyMode implements com.zoho.protobuf.Message {
				private final String authMode;
				private final boolean hasAuthMode;

				private RoutingPolicyMode(Builder b) {
					this.authMode = b.authMode;
					this.hasAuthMode = b.hasAuthMode;
				}

				public static Builder newBuilder() {
					return new Builder();
				}

				public static Builder newBuilder(RoutingPolicyMode prototype) {
					return new Builder().mergeFrom(prototype);
				}

				public String getAuthMode() {
					return authMode;
				}

				public boolean hasAuthMode() {
					return hasAuthMode;
				}

				public static final class Builder {
					private String authMode;
					private boolean hasAuthMode;

					private Builder() {
					}

					public Builder setAuthMode(String value) {
						this.authMode = value;
						this.hasAuthMode = true;
						return this;
					}

					/** Copies the fields set in the other message into this builder (lists are appended). */
					public Builder mergeFrom(RoutingPolicyMode other) {
						if (other.hasAuthMode) {
							setAuthMode(other.authMode);
						}
						return this;
					}

					public RoutingPolicyMode build() {
						return new RoutingPolicyMode(this);
					}
				}
			}
		}
	}
}
