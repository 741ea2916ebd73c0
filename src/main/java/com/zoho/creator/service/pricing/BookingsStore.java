/*
 * Defines a fixed catalogue of plans and add-ons for one service, built once in the static block
 * and served through a single shared instance. Plans are found by id or by exact name.
 * BookingsPlan names each plan family, and its active version picks which versioned plan, such as
 * "Basic V2", currently stands for that family. Add-ons are found by the id of the plan they map
 * to. Versioned plans link to their version-0 plan through setRootPlan, and trial plans link to
 * the paid plan they mirror through setBasePlan.
 */
package com.zoho.creator.service.pricing;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.PricingConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class BookingsStore implements PlatformStoreInterface {

    /**
     * Passing this id to getAddons returns the service-level add-on list instead of a plan's
     * add-ons.
     */
    public static final long SERVICE_ID = 100000;

	private static final List<Addon> SERVICE_BASED_ADDONS;
	private static final long FREE_PLAN = 100100;
	private static final long BASIC_PLAN = 100101;
	private static final long PREMIUM_PLAN = 100102;
	private static final long ZOHO_ONE_PLAN = 100103;
	private static final long BASIC_PLAN_V1 = 100104;
	private static final long PREMIUM_PLAN_V1 = 100105;
	private static final long BASIC_PLAN_V2 = 100106;
	private static final long PREMIUM_PLAN_V2 = 100107;
	private static final long BASIC_TRIAL_PLAN = 100301;
	private static final long PREMIUM_TRIAL_PLAN = 100302;
	private static final long ZOHO_ONE_TRIAL_PLAN = 100303;
	private static final long BASIC_TRIAL_PLAN_V1 = 100304;
	private static final long PREMIUM_TRIAL_PLAN_V1 = 100305;
	private static final long BASIC_TRIAL_PLAN_V2 = 100306;
	private static final long PREMIUM_TRIAL_PLAN_V2 = 100307;
	/**
	 * Both lists are created here, before the static block that fills them, because static
	 * initialisers run in source order. If they were declared with their initialisers below the
	 * block, they would still be null when the block adds to them.
	 */
	private static final List<Plan> PLANS = new ArrayList<>();
	private static final List<Addon> ADDONS = new ArrayList<>();
	/**
	 * This is built during class initialisation, before the catalogue is filled, which works only
	 * because the constructor reads nothing.
	 */
	private static BookingsStore bookingsStore = new BookingsStore();

	/**
	 * Each family's activeVersion is turned into a plan name by getNameForVersion; FREE_PLAN and
	 * ZOHO_ONE_PLAN use version 0, so their name is just the root name.
	 */
	public static enum BookingsPlan implements PlatformPlanEnumInterface {

		FREE_PLAN("Free", 0),
		BASIC_PLAN("Basic", 2),
		PREMIUM_PLAN("Premium", 2),
		ZOHO_ONE_PLAN("Zoho One", 0);

		private final String rootPlanName;
		private final int activeVersion;

		private BookingsPlan(String rootPlanName, int activeVersion) {
			this.rootPlanName = rootPlanName;
			this.activeVersion = activeVersion;
		}

		@Override
		public int getActiveVersion() {
			return activeVersion;
		}

		@Override
		public String getName() {
			// Returns null instead of propagating the exception when no plan in PLANS carries the
			// active version's name.
			try {
				return getNameForVersion(activeVersion);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		public String getNameForVersion(int version) throws Exception {
			// Version 0 returns the root name without consulting PLANS. For example, BASIC_PLAN
			// with version 2 builds "Basic V2" and returns it because that plan exists, while
			// version 3 throws IllegalArgumentException.
			if (version == 0) {
				return rootPlanName;
			}
			String constructedplanName = rootPlanName + " V" + version;
			Optional<Plan> plan = PLANS.stream().filter((data) -> data.getName().equals(constructedplanName))
					.findFirst();
			if (plan.isPresent()) {
				return plan.get().getName();
			}
			throw new IllegalArgumentException("Invalid version - " + version);

		}
	}

	static {
		// This list is final and has no initialiser, so it must be assigned exactly once, here.
		SERVICE_BASED_ADDONS = new ArrayList<>();
		Plan freePlan = new Plan(FREE_PLAN, "Free", 0);
		freePlan.addDefaultLimit(Limit.USERS.getLimitName(),1L);
		freePlan.addDefaultLimit(Limit.BOOKINGS_WORK_SPACE.getLimitName(),1L);
		freePlan.addDefaultLimit(Limit.SERVICE_API.getLimitName(),250L,Limit.USERS.getLimitName());
		PLANS.add(freePlan);

		Plan basicPlan = new Plan(BASIC_PLAN, "Basic", 0);
		basicPlan.addDefaultLimit(Limit.USERS.getLimitName(),3L);
		basicPlan.addDefaultLimit(Limit.BOOKINGS_WORK_SPACE.getLimitName(),1L);
		basicPlan.addDefaultLimit(Limit.SERVICE_API.getLimitName(),1000L,Limit.USERS.getLimitName());
		PLANS.add(basicPlan);

		Plan premiumPlan = new Plan(PREMIUM_PLAN, "Premium", 0);
		premiumPlan.addDefaultLimit(Limit.USERS.getLimitName(),10L);
		premiumPlan.addDefaultLimit(Limit.BOOKINGS_WORK_SPACE.getLimitName(),-1L);
		premiumPlan.addDefaultLimit(Limit.SERVICE_API.getLimitName(),3000L,Limit.USERS.getLimitName());
		PLANS.add(premiumPlan);

		Plan zohoOnePlan = new Plan(ZOHO_ONE_PLAN, "Zoho One", 0);
		zohoOnePlan.addDefaultLimit(Limit.USERS.getLimitName(),0L);
		zohoOnePlan.addDefaultLimit(Limit.BOOKINGS_WORK_SPACE.getLimitName(),3L);
		zohoOnePlan.addDefaultLimit(Limit.BOOKINGS_RESOURCE.getLimitName(),10L);
		zohoOnePlan.addDefaultLimit(Limit.SERVICE_API.getLimitName(),3000L,Limit.USERS.getLimitName());
		PLANS.add(zohoOnePlan);

		// Versioned plans are named with the root name plus " V" and the version number, which is
		// exactly the form getNameForVersion builds to look them up.
		Plan basicPlanV1 = new Plan(BASIC_PLAN_V1, "Basic V1", 1);
		basicPlanV1.setRootPlan(basicPlan);
		basicPlanV1.addDefaultLimit(Limit.USERS.getLimitName(),4L);
		basicPlanV1.addDefaultLimit(Limit.BOOKINGS_WORK_SPACE.getLimitName(),1L);
		basicPlanV1.addDefaultLimit(Limit.SERVICE_API.getLimitName(),1000L,Limit.USERS.getLimitName());
		PLANS.add(basicPlanV1);

		Plan premiumPlanV1 = new Plan(PREMIUM_PLAN_V1, "Premium V1", 1);
		premiumPlanV1.setRootPlan(premiumPlan);
		premiumPlanV1.addDefaultLimit(Limit.USERS.getLimitName(),10L);
		premiumPlanV1.addDefaultLimit(Limit.BOOKINGS_WORK_SPACE.getLimitName(),3L);
		premiumPlanV1.addDefaultLimit(Limit.BOOKINGS_RESOURCE.getLimitName(),10L);
		premiumPlanV1.addDefaultLimit(Limit.SERVICE_API.getLimitName(),3000L,Limit.USERS.getLimitName());
		PLANS.add(premiumPlanV1);

		Plan basicPlanV2 = new Plan(BASIC_PLAN_V2, "Basic V2", 2);
		basicPlanV2.setRootPlan(basicPlan);
		basicPlanV2.addDefaultLimit(Limit.USERS.getLimitName(),0L);
		basicPlanV2.addDefaultLimit(Limit.BOOKINGS_WORK_SPACE.getLimitName(),1L);
		basicPlanV2.addDefaultLimit(Limit.SERVICE_API.getLimitName(),1000L,Limit.USERS.getLimitName());
		PLANS.add(basicPlanV2);

		Plan premiumPlanV2 = new Plan(PREMIUM_PLAN_V2, "Premium V2", 2);
		premiumPlanV2.setRootPlan(premiumPlan);
		premiumPlanV2.addDefaultLimit(Limit.USERS.getLimitName(),0L);
		premiumPlanV2.addDefaultLimit(Limit.BOOKINGS_WORK_SPACE.getLimitName(),3L);
		premiumPlanV2.addDefaultLimit(Limit.BOOKINGS_RESOURCE.getLimitName(),0L);
		premiumPlanV2.addDefaultLimit(Limit.SERVICE_API.getLimitName(),3000L,Limit.USERS.getLimitName());
		PLANS.add(premiumPlanV2);

		// Each add-on's third argument is the id of the plan it belongs to, and getAddons filters
		// on that id. For example, PREMIUM_PLAN_V1 has three add-ons: 100204, 100206 and 100205.
		ADDONS.add(new Addon(100201, PricingConstants.AddOn.USERS.getCreatorName(), PREMIUM_PLAN));
		ADDONS.add(new Addon(100203, PricingConstants.AddOn.USERS.getCreatorName(), ZOHO_ONE_PLAN));
		ADDONS.add(new Addon(100209, PricingConstants.AddOn.BOOKINGS_WORK_SPACE.getCreatorName(), ZOHO_ONE_PLAN));
		ADDONS.add(new Addon(100202, PricingConstants.AddOn.USERS.getCreatorName(), BASIC_PLAN_V1));
		ADDONS.add(new Addon(100204, PricingConstants.AddOn.USERS.getCreatorName(), PREMIUM_PLAN_V1));
		ADDONS.add(new Addon(100206, PricingConstants.AddOn.BOOKINGS_WORK_SPACE.getCreatorName(), PREMIUM_PLAN_V1));
		ADDONS.add(new Addon(100205, PricingConstants.AddOn.BOOKINGS_RESOURCE.getCreatorName(), PREMIUM_PLAN_V1));
		ADDONS.add(new Addon(100210, PricingConstants.AddOn.USERS.getCreatorName(), BASIC_PLAN_V2));
		ADDONS.add(new Addon(100211, PricingConstants.AddOn.USERS.getCreatorName(), PREMIUM_PLAN_V2));
		ADDONS.add(new Addon(100213, PricingConstants.AddOn.BOOKINGS_WORK_SPACE.getCreatorName(), PREMIUM_PLAN_V2));
		ADDONS.add(new Addon(100212, PricingConstants.AddOn.BOOKINGS_RESOURCE.getCreatorName(), PREMIUM_PLAN_V2));
		ADDONS.add(new Addon(100403, PricingConstants.AddOn.USERS.getCreatorName(), ZOHO_ONE_TRIAL_PLAN));

		// Version-0 trial plans get no default limits of their own here, only a link to the paid
		// plan they are based on.
		Plan basicTrialPlan = new Plan(BASIC_TRIAL_PLAN, "Basic Trial", 0);
		basicTrialPlan.setBasePlan(basicPlan);
		PLANS.add(basicTrialPlan);

		Plan premiumTrialPlan = new Plan(PREMIUM_TRIAL_PLAN, "Premium Trial", 0);
		premiumTrialPlan.setBasePlan(premiumPlan);
		PLANS.add(premiumTrialPlan);

		Plan zohoOneTrialPlan = new Plan(ZOHO_ONE_TRIAL_PLAN, "Zoho One Trial", 0);
		zohoOneTrialPlan.setBasePlan(zohoOnePlan);
		PLANS.add(zohoOneTrialPlan);

		// Versioned trials carry two links: the root is the version-0 trial, and the base is the
		// paid plan of the same version.
		Plan basicTrialPlanV1 = new Plan(BASIC_TRIAL_PLAN_V1, "Basic Trial V1", 1);
		basicTrialPlanV1.setRootPlan(basicTrialPlan);
		basicTrialPlanV1.setBasePlan(basicPlanV1);
		PLANS.add(basicTrialPlanV1);

		Plan premiumTrialPlanV1 = new Plan(PREMIUM_TRIAL_PLAN_V1, "Premium Trial V1", 1);
		premiumTrialPlanV1.setRootPlan(premiumTrialPlan);
		premiumTrialPlanV1.setBasePlan(premiumPlanV1);
		PLANS.add(premiumTrialPlanV1);

		Plan basicTrialPlanV2 = new Plan(BASIC_TRIAL_PLAN_V2, "Basic Trial V2", 2);
		basicTrialPlanV2.setRootPlan(basicTrialPlan);
		basicTrialPlanV2.setBasePlan(basicPlanV2);
		// The V2 trials set their own limits, which differ from their base plans, for example
		// users 10 here against 0 on BASIC_PLAN_V2.
		basicTrialPlanV2.addDefaultLimit(Limit.USERS.getLimitName(),10L);
		basicTrialPlanV2.addDefaultLimit(Limit.BOOKINGS_WORK_SPACE.getLimitName(),1L);
		basicTrialPlanV2.addDefaultLimit(Limit.SERVICE_API.getLimitName(),1000L,Limit.USERS.getLimitName());
		PLANS.add(basicTrialPlanV2);

		Plan premiumTrialPlanV2 = new Plan(PREMIUM_TRIAL_PLAN_V2, "Premium Trial V2", 2);
		premiumTrialPlanV2.setRootPlan(premiumTrialPlan);
		premiumTrialPlanV2.setBasePlan(premiumPlanV2);
		premiumTrialPlanV2.addDefaultLimit(Limit.USERS.getLimitName(),10L);
		premiumTrialPlanV2.addDefaultLimit(Limit.BOOKINGS_WORK_SPACE.getLimitName(),3L);
		premiumTrialPlanV2.addDefaultLimit(Limit.BOOKINGS_RESOURCE.getLimitName(),10L);
		premiumTrialPlanV2.addDefaultLimit(Limit.SERVICE_API.getLimitName(),3000L,Limit.USERS.getLimitName());
		PLANS.add(premiumTrialPlanV2);

	}

	private BookingsStore() {
	}

	public static BookingsStore getInstance() {
		return bookingsStore;
	}

	@Override
	public long getServiceId() {
		return SERVICE_ID;
	}

	@Override
	public List<Addon> getAddons(long mappingId) {
		// For SERVICE_ID this returns the shared static list itself, so changing the result
		// changes it for every caller. For any other id it returns a new list of the add-ons whose
		// mappingId matches, which is empty when none do.
		if (mappingId == SERVICE_ID) {
			return SERVICE_BASED_ADDONS;
		}
		return ADDONS.stream().filter((data) -> data.getMappingId() == mappingId).collect(Collectors.toList());
	}

	@Override
	public Plan getPlan(long planId) {
		// Throws NoSuchElementException when no plan has the id; hasPlan tests the same condition
		// without throwing.
		return PLANS.stream().filter((data) -> data.getId() == planId).findFirst().get();
	}

	@Override
	public boolean hasPlan(long planId) {
		return PLANS.stream().filter((data) -> data.getId() == planId).findFirst().isPresent();
	}

	@Override
	public Plan getFreePlan() {
		// Resolves to the plan with id 100100, named "Free".
		return getPlan(FREE_PLAN);
	}

	@Override
	public long getPlanId(PlatformPlanEnumInterface bookingsBasePlan) {
		// Matches on the family's current name, so BASIC_PLAN with active version 2 resolves to
		// "Basic V2" and id 100106. If getName returns null, no plan matches and get throws
		// NoSuchElementException.
		return PLANS.stream().filter((data) -> data.getName().equals(bookingsBasePlan.getName())).findFirst().get()
				.getId();
	}

	@Override
	public long getPlanIdByName(String planName) {
		// Uses an exact, case-sensitive name match, so "Premium Trial V1" gives 100305 and an
		// unknown name throws NoSuchElementException.
		return PLANS.stream()
				.filter((data) -> data.getName().equals(planName))
				.findFirst().get().getId();
	}
}
