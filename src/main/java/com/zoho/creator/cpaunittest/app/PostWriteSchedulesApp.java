/*
 * Gives tests the application named by APP_NAME and its two schedule forms. Field names are held
 * as final string fields on the wrappers rather than as bound field objects. Each form wrapper is
 * a lazily created singleton whose constructor initialises one UTForm against the application; the
 * string fields need no initialisation. SubForm carries only names and never touches the
 * application.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

public class PostWriteSchedulesApp {
	/**
	 * Public, unlike the APP_NAME of most sibling app classes, so callers can refer to the
	 * application name directly.
	 */
	public static final String APP_NAME = "cpapostwriteapp";

	private PostWriteSchedulesApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}

	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(APP_NAME);
		return app;
	}

	public static Long getApplicationId() throws Exception {
		return getZCApplication().getApplicationId();
	}

	/**
	 * Only the UTForm is bound to the application. The string fields below are plain values that
	 * nothing here checks against the form.
	 */
	public static class ScheduleWithoutCriteriaForm {

		private static ScheduleWithoutCriteriaForm scheduleWithoutCriteriaFormInstance;
		public UTForm form;
		public final String dateField = "Date_Field";
		/**
		 * A second name for the same value; both fields hold Date_Field.
		 */
		public final String Date_Field = dateField;
		public final String nameCompositeField = "Name_Composite_Field";
		public final String firstName = "first_name";
		public final String emailField = "Email_Field";

		private ScheduleWithoutCriteriaForm() throws Exception {
			this.form = new UTForm("ScheduleWithoutCriteria");
			ZCApplication app = PostWriteSchedulesApp.getZCApplication();
			this.form.init(app);
		}

		/**
		 * Stored only after the constructor completes, so a failed init leaves the field null and
		 * the next call retries.
		 */
		public static ScheduleWithoutCriteriaForm getInstance() throws Exception {
			if (scheduleWithoutCriteriaFormInstance == null) {
				scheduleWithoutCriteriaFormInstance = new ScheduleWithoutCriteriaForm();
			}
			return scheduleWithoutCriteriaFormInstance;
		}
	}

	public static class ScheduleWithCriteriaForm {

		private static ScheduleWithCriteriaForm scheduleWithCriteriaForm;
		public UTForm form;
		public final String dateField = "Date_Field";
		public final String nameCompositeField = "Name_Composite_Field";
		public final String firstName = "first_name";
		public final String addressCompositeField = "Address_Composite_Field";
		public final String addressLine1  = "address_line_1";
		public final String numberField = "Number_Field";
		public final String singleLineField = "Single_Line_Field";
		public final String ssLookupField = "ScheduleWithoutCriteria_SS_Lookup_Field";
		public final String msLookupField = "ScheduleWithoutCriteria_MS_Lookup_Field";
		public final String subFormField = "Sub_Form";
		public final String checkboxField = "Checkbox_Field";
		public final String multiSelectField = "Multi_Select_Field";
		public final String dropDownField = "Drop_Down_Field";
		public final String radioField = "Radio_Field";
		public final String msUsersField = "MS_Users_Field";
		public final String numberForFormulaField = "Number_For_Formula_Field";
		public final String ziaPredictionInputNumberField = "Zia_Prediction_Input_Number_Field";
		public final String ziaKeywordExtractionInputField = "Zia_Keyword_Extraction_Input_Field";
		public final String ziaSentimentAnalysisInputField = "Zia_Sentiment_Analysis_Input_Field";
		public final String ziaObjDetectionInputField = "Zia_ObjDetection_Input_Field";
		public final String ziaOcrInputField = "Zia_OCR_Input_Field";

		private ScheduleWithCriteriaForm() throws Exception {
			this.form = new UTForm("ScheduleWithCriteria");
			ZCApplication app = PostWriteSchedulesApp.getZCApplication();
			this.form.init(app);
		}

		public static ScheduleWithCriteriaForm getInstance() throws Exception {
			if (scheduleWithCriteriaForm == null) {
				scheduleWithCriteriaForm = new ScheduleWithCriteriaForm();
			}
			return scheduleWithCriteriaForm;
		}
	}

	/**
	 * Holds only name strings and no UTForm, so creating it needs no application lookup. It
	 * declares no constructor, so the implicit public one also allows instances outside
	 * getInstance.
	 */
	public static class SubForm {

		private static SubForm subForm;

		public final String dateField = "Date_Field";
		public final String emailField = "Email_Field";

		public static SubForm getInstance() throws Exception {
			if (subForm == null) {
				subForm = new SubForm();
			}
			return subForm;
		}
	}
}
