/*
 * Captures the state of one account feature from its usage-mode entity. The constructor computes
 * the beta-message flag and the enabled flag once, so later calls return those values even after
 * the clock or the entity changes. Enabled follows per-id rules on the usage mode. A beta whose
 * end date has passed is forced to enabled. The other getters read the entity directly, and
 * several of them throw when no entity exists.
 */
package com.adventnet.appcreator.feature;

import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.zcps.pricing.constants.FeatureConstants;

import java.util.Date;
import java.util.logging.Logger;

public class Feature {

	private int featureId;
	private Boolean showBetaMessage;
	private Boolean isEnabled;
	private ZC_Feature_UsageMode featureEntity;

	private FeatureConstants.BetaFeature feature;

	private static final Logger LOGGER = Logger.getLogger(Feature.class.getName());

	public Feature (Integer featureId, ZC_Feature_UsageMode featureEntity) {
		this.featureId = featureId;
		// A null lookup result only blocks the beta message; the enabled flag does not use it.
		this.feature = FeatureConstants.BETAFEATURE.get(this.featureId);
		this.featureEntity = featureEntity;
		// Both flags are computed after the entity field is set, because both read it.
		this.showBetaMessage = getShowBetaMessage();
		this.isEnabled = getIsFeatureEnabled();
	}

	private Boolean getShowBetaMessage() {
		Date currentDate = new Date(System.currentTimeMillis());

		// The switch has only a default branch, so every id uses the same rule.
		switch (featureId) {
		default :
			// True only inside the beta window: version 1 or 2, now after the start date and
			// before the end date. For example, a version 3 entity never shows the message.
			return feature != null && featureEntity != null && isBetaFeature(featureEntity.getVersion())
					&& currentDate.before(this.featureEntity.getEndDate())
					&& currentDate.after(this.featureEntity.getStartDate());
		}
	}

	private Boolean getIsFeatureEnabled() {
		Boolean isFeatureEnabled;
		// Ids differ only in which usage-mode values count as on, and unlisted ids accept 1 or 3.
		// With no entity every id is off except 471 and 530, which default to on.
		switch (this.featureId) {

		case 11 :
		case 34 :
			isFeatureEnabled = this.featureEntity != null && ( this.featureEntity.getUsageMode().equals( 1 ) || this.featureEntity.getUsageMode().equals( 2 ) || this.featureEntity.getUsageMode().equals( 3 ) );
			break;

		case 19 :
		case 22 :
		case 23 :
			isFeatureEnabled = this.featureEntity != null && (this.featureEntity.getUsageMode().equals(1) || this.featureEntity.getUsageMode().equals(2));
			break;

		case 31 :
			// Any stored mode other than 0 turns this id on.
			isFeatureEnabled = this.featureEntity != null && !this.featureEntity.getUsageMode().equals(0);
			break;

		case 62 :
			isFeatureEnabled = this.featureEntity != null && this.featureEntity.getUsageMode().equals(1);
			break;

		case 126 :
			// Needs the record audit check to pass as well as mode 1.
			isFeatureEnabled = CreatorQueryUtil.isRecordAuditEnabled() && this.featureEntity != null && this.featureEntity.getUsageMode().equals(1);
			break;

		case 127 :
			isFeatureEnabled = this.featureEntity != null && this.featureEntity.getUsageMode().equals(1);
			break;

		case 208 :
			isFeatureEnabled = this.featureEntity != null && this.featureEntity.getUsageMode().equals(1);
			break;

		case 229 :
			isFeatureEnabled = this.featureEntity != null && this.featureEntity.getUsageMode().equals(1);
			break;

		case 250 :
			isFeatureEnabled = this.featureEntity != null && this.featureEntity.getUsageMode().equals(1);
			break;

		case 300 :
			isFeatureEnabled = this.featureEntity != null && this.featureEntity.getUsageMode().equals(1);
			break;

		case 305 :
			isFeatureEnabled = this.featureEntity != null && (this.featureEntity.getUsageMode().equals(1) || this.featureEntity.getUsageMode().equals(2));
			break;

		case 471 :
			// enabled by default when no entry exists
			isFeatureEnabled = this.featureEntity == null || this.featureEntity.getUsageMode().equals(1);
			break;

		case 500 :
			LOGGER.info("Entered Creator 5 property check..");
			LOGGER.info("featureEntity availability is " + (featureEntity == null));
			if (this.featureEntity != null) {
				LOGGER.info("featureEntity value is " + this.featureEntity.getUsageMode() + "    " + System.lineSeparator() + this.featureEntity);
			}
			// Only modes 3 or 4 turn this id on.
			isFeatureEnabled = this.featureEntity != null && ( this.featureEntity.getUsageMode().equals( 3 ) || this.featureEntity.getUsageMode().equals( 4 ) );
			LOGGER.info("isFeatureEnabled is " + isFeatureEnabled);
			break;

		case 501 :
			isFeatureEnabled = this.featureEntity != null && this.featureEntity.getUsageMode().equals( 3 );
			break;

		case 530 :
			isFeatureEnabled = true;
			if (this.featureEntity != null) {
				isFeatureEnabled = this.featureEntity.getUsageMode().equals(1);
			}
			break;

		case 548 :
			isFeatureEnabled = this.featureEntity != null && (this.featureEntity.getUsageMode().equals(1) || this.featureEntity.getUsageMode().equals(2));
			break;

		default :
			isFeatureEnabled = this.featureEntity != null && ( this.featureEntity.getUsageMode().equals( 1 ) || this.featureEntity.getUsageMode().equals( 3 ) );
			break;
		}
		// a beta feature whose beta period has ended counts as enabled
		return isFeatureEnabled || (this.featureEntity != null && isBetaFeature(this.featureEntity.getVersion()) && new Date(System.currentTimeMillis()).after(this.featureEntity.getEndDate()));
	}

	/**
	 * Fetches the instance from the current account. Runtime exceptions pass through unchanged,
	 * and checked ones are wrapped in IllegalStateException.
	 */
	@Deprecated
	public static Feature getInstance (Integer featureId) {
		try {
			return MetaManagerBeanImpl.getInstance().getAccount().getFeatureInstance(featureId);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			// The account lookup failed; callers of this deprecated accessor take no checked exception.
			throw new IllegalStateException(e);
		}
	}

	public Boolean showBetaMessage () {

		return this.showBetaMessage;
	}
	
	/**
	 * Returns the value fixed at construction. It is not recomputed when a beta period ends later.
	 */
	@Deprecated
	public Boolean isEnabled () {
		return this.isEnabled;
	}

	/**
	 * Throws NullPointerException when no entity exists, as do getVersion, getUsageId,
	 * getModifiedBy and getModifiedDateTime. Check isEntryAvailable first.
	 */
	public Date getEndDate() {
		return featureEntity.getEndDate();
	}

	public int getUsageMode() {
		
		// A missing entity reads as mode 0.
		return this.featureEntity != null ? this.featureEntity.getUsageMode() : 0;
	}

	public String getCustomMessage() {
		// A missing entity gives an empty message rather than null.
		return this.featureEntity != null ? this.featureEntity.getCustomMessage() : "";
	}

	public boolean isEntryAvailable() {
		return this.featureEntity != null;
	}

	/**
	 * Versions 1 and 2 count as beta. The same test drives both the beta message and the
	 * ended-beta override.
	 */
	public boolean isBetaFeature(int verstion) {
		return verstion == 1 || verstion == 2;
	}

	public int getVersion() {
		return featureEntity.getVersion();
	}

	public long getUsageId() {
		return featureEntity.getUsageId();
	}

	public Long getModifiedBy() {
		return featureEntity.getModifiedBy();
	}

	public long getModifiedDateTime() {
		return featureEntity.getModifiedDatetime();
	}

}
