/*
 * Maps payment environment and payment kind text to integer codes, and builds a fixed, ordered
 * list of component descriptors for a WPS payment history form. The two parse methods lower-case
 * their input and compare it with the text constants. Any other string falls back to the live
 * environment or to the simple payment type. The static initializer fills the component list once,
 * when the class loads, then replaces it with an unmodifiable view, so callers can read the
 * entries but not change them. Dependency filling is passed straight to
 * WorkflowReferenceUtil.fillPaymentDependencies.
 */
package com.zoho.creator.edit.util;

import com.zoho.creator.edit.application.HiddenApplication;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.packages.v2.util.DependencyHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PaymentsUtil {
	/**
	 * Integer codes returned by getEnvironmentInt; the two environment text constants below are
	 * the only strings it tells apart.
	 */
	public static final int SANDBOX_ENVIRONMENT = 1;
	public static final int LIVE_ENVIRONMENT = 2;
	public static final String SANDBOX_ENVIRONMENT_TEXT = "sandbox";
	public static final String LIVE_ENVIRONMENT_TEXT = "live";
	public static final String SELLING_TEXT = "selling";
	public static final String DONATION_TEXT = "donation";
	/**
	 * Boxed codes returned by getPaymentType, which unboxes them with intValue;
	 * SIMPLE_PAYMENT_TYPE is also its fallback for unmatched text.
	 */
	public static final Integer SIMPLE_PAYMENT_TYPE = Integer.valueOf(1);
	public static final Integer DONATION_TYPE = Integer.valueOf(2);

	public static final int COMMON_TRACKING_FORM_TYPE = 0;

	public static final int PAYPAL_WPS_PAYMENT_TYPE = 1;
	public static final int PAYPAL_ADAPTIVE_PAYMENT_TYPE = 2;

	public static final int BASIC_PAYMENT = 3;
	public static final int FORM_PMT_FLOW = 1;

	public static final String PAYMENT_APPDISPNAME = "ZC_PAYMENT_TRACKING_APP";
	public static final String PAYMENT_APPLINKNAME = "zc-payment-tracking-app";

	public static final String PAYMENT_WPS_HISTORY = "Paypal WPS History";

	/**
	 * Filled by the static block at class load and then reassigned to an unmodifiable view, so any
	 * add or remove after initialization throws UnsupportedOperationException.
	 */
	public static List<HashMap<String, Object>> payment_WPS_History_Components = new ArrayList<HashMap<String, Object>>();

	public static int getEnvironmentInt(String environment) {
		// Lower-casing makes the match case-insensitive, so "SANDBOX" or "Sandbox" both return 1;
		// a null argument throws NullPointerException at this call.
		environment = environment.toLowerCase();
		if (environment.equals(SANDBOX_ENVIRONMENT_TEXT)) {
			return SANDBOX_ENVIRONMENT;
		} else if (environment.equals(LIVE_ENVIRONMENT_TEXT)) {
			return LIVE_ENVIRONMENT;
		} else {
			return LIVE_ENVIRONMENT;
		}
	}

	public static int getPaymentType(String paymentType) {
		// Case-insensitive like getEnvironmentInt: "Donation" becomes "donation" and returns 2,
		// while a null argument throws NullPointerException.
		paymentType = paymentType.toLowerCase();
		if (paymentType.equals(SELLING_TEXT)) {
			return SIMPLE_PAYMENT_TYPE.intValue();
		} else if (paymentType.equals(DONATION_TEXT)) {
			return DONATION_TYPE.intValue();
		} else {
			return SIMPLE_PAYMENT_TYPE.intValue();
		}
	}

	/**
	 * Adds payment-related dependencies to the given holder by delegating to
	 * WorkflowReferenceUtil; any exception it raises propagates to the caller unchanged.
	 */
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		WorkflowReferenceUtil.fillPaymentDependencies(dependencyHolderObj);
	}

	static {
		// Each descriptor comes from HiddenApplication.constructBasicCompDet with a numeric
		// component code, a display label and a link name. Each is appended in turn, so an entry's
		// position in the list follows the order of calls in this block.
		HashMap<String, Object> fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Payment Id", "payment_id");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1101, "Environment", "environment");
		// The environment component offers exactly the two texts that getEnvironmentInt matches,
		// so a value chosen from it maps back to 1 or 2.
		fieldCompObj.put("values", new String[] { SANDBOX_ENVIRONMENT_TEXT, LIVE_ENVIRONMENT_TEXT });
		payment_WPS_History_Components.add(fieldCompObj);

		// The four-argument form also passes an HTML snippet. Such entries open each labelled
		// section (payment, buyer, basic, currency, transaction, subscription, recurring, all
		// params), and that section's data fields follow them in the list.
		fieldCompObj = HiddenApplication.constructBasicCompDet(14, "Payment Info Plain", "payment_info_plain",
				"<strong>Payment Information:<br /></strong>");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Payment Type", "payment_type");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(22, "Payment Date", "payment_date");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Payment Status", "payment_status");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(14, "Buyer Info Plain", "buyer_info_plain",
				"<strong>Buyer Information:<br /></strong>");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Address Status", "address_status");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Payer Status", "payer_status");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "First Name", "first_name");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Last Name", "last_name");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(4, "Payer Email", "payer_email");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Payer Id", "payer_id");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(14, "Basic Info Plain", "basic_info_plain",
				"<strong>Basic Information:<br /></strong>");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(4, "Business", "business");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(4, "Receiver Email", "receiver_email");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Receiver Id", "receiver_id");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(14, "Currency Info Plain", "currency_info_plain",
				"<strong>Currency and currency exchange:<br /></strong>");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Transaction Currency", "mc_currency");
		payment_WPS_History_Components.add(fieldCompObj);

		// Fee and gross amount use the same component code as the subscription, trial and
		// recurring amounts added further down.
		fieldCompObj = HiddenApplication.constructBasicCompDet(19, "Transaction Fee", "mc_fee");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(19, "Transaction Amount", "mc_gross");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(14, "Transaction Info Plain", "transaction_info_plain",
				"<strong>Transaction Information:<br /></strong>");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Transaction Type", "txn_type");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Transaction Id", "txn_id");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(14, "Subscription Info Plain",
				"subscription_info_plain", "<strong>Subscription Information:<br /></strong>");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(19, "Regular Subscription Amount", "mc_amount3");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Regular Subscription Interval", "period3");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(19, "Trial 1 Amount", "mc_amount1");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Trial 1 Interval", "period1");
		payment_WPS_History_Components.add(fieldCompObj);

		// The installment count takes its own component code, distinct from the amount and
		// interval fields around it.
		fieldCompObj = HiddenApplication.constructBasicCompDet(5, "Number of Installments", "recur_times");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(14, "Recurring payment", "recurring_info_plain",
				"<strong>Recurring Payment Information:<br /></strong>");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(19, "Recurring Amount", "amount");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(10, "Next Payment Date", "next_payment_date");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(14, "All Params Information Plain",
				"all_params_info_plain", "<strong>All Params Information:<br /></strong>");
		payment_WPS_History_Components.add(fieldCompObj);

		// The last section pairs its heading with a single component that uses a code appearing
		// nowhere else in this list.
		fieldCompObj = HiddenApplication.constructBasicCompDet(3, "All Params", "all_params");
		payment_WPS_History_Components.add(fieldCompObj);

		fieldCompObj = HiddenApplication.constructBasicCompDet(1, "Payment Processin Status",
				"payment_processing_status");
		payment_WPS_History_Components.add(fieldCompObj);

		// Wrapping happens after every add, so adding components works only in this block above
		// this line; once wrapped, the view rejects all changes.
		payment_WPS_History_Components = Collections.unmodifiableList(payment_WPS_History_Components);
	}
}
