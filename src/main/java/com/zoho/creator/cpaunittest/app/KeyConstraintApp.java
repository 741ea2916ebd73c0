/*
 * Provides fixed field link names for the key-constraint unit-test application, resolves that
 * application by its name and gives lazy access to a wrapper around its "AllFields" form. The
 * string constants are plain values: hard-coded names, plus system-field labels read from
 * CPAEnums. Application lookup goes through getZCApplication, which asks the MetaManagerBean
 * singleton for the application named APP_NAME on every call. AllFieldsForm builds its UTForm at
 * construction and binds it to the resolved application in init, which getInstance runs before
 * publishing the shared instance.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.logging.Logger;

public class KeyConstraintApp {   
    /**
     * Every application lookup in this class uses this name, so changing it changes which
     * application getApplicationId and AllFieldsForm.init resolve.
     */
    public static final String APP_NAME = "cpakeyconstrainttestapp";
    
    /**
     * These names are used as given; nothing in this class checks that a field with each name
     * exists in the application.
     */
    public static final String EMAIL = "Email_Field";
    public static final String AUTO_NUMBER = "Auto_Number_Field";
    public static final String NUMBER = "Number_Field";
    public static final String PHONE_NUMBER = "Phone_Number_Field";
    public static final String CURRENCY = "Currency_Field";
    public static final String DATE_FIELD = "Date_Field";
    public static final String DATE_TIME = "Date_Time_Field";
    public static final String DECIMAL = "Decimal_Field";
    public static final String PERCENT = "Percent_Field";
    public static final String SINGLE_LINE = "Single_Line_Field";
    public static final String DROPDOWN = "Drop_Down_Field";
    public static final String ADDRESS = "Address_Composite_Field";
    public static final String IMAGE = "Image_Field";
    public static final String TIME = "Time_Field";
    public static final String FORMULA_NUMBER = "Formula_Number_Field";
    public static final String FORMULA_DATETIME = "Formula_DateTime_Field";
    public static final String FORMULA_DOUBLE = "Formula_Double_Field";
    public static final String FORMULA_TIME = "Formula_Time_Field";
    public static final String FORMULA_TEXT = "Formula_Text_Field";
    public static final String FORMULA_NEW_VARCHAR = "Formula_New_Varchar_Field";
    public static final String FORMULA_NEW_MULTILINE = "Formula_New_Multiline_Field";
    public static final String FORMULA_BOOLEAN = "Formula_Boolean_Field";
    public static final String URL = "Url_Field";
    public static final String RICH_TEXT = "Rich_Text_Field";
    public static final String MULTI_LINE = "Multi_Line_Field";
    public static final String SECTION1 = "Section_Field";
    public static final String SUBFORM = "Sub_Form";
    public static final String LOOKUP = "AllFields_SS_Self_Lookup_Field";
    public static final String PLAIN = "Plain_Field";
    public static final String MULTI_SELECT = "Multi_Select_Field";
    public static final String INTEGRATION = "Integration_Field";
    public static final String CHECKBOX = "Checkbox_Field";
    public static final String DECISION_BOX="Decision_Box_Field";
    
    public static final String COUNTRY = "country";
    public static final String LATITUDE = "latitude";
    
    public static final String NAME = "Name_Composite_Field";
    public static final String SS_LOOKUP_FIELD = "AllFields_Currency_SS_Lookup";
    public static final String SS_USERS_FIELD = "SS_Users_Field";
    public static final String BLUE_PRINT_STAGE = "Blueprint_Stage";
    public static final String BLUEPRINT = "Blueprint";
    public static final String MS_USERS_FIELD = "MS_Users_Field";
    
    public static final String ZIA_PREDICTION_FIELD = "Zia_Prediction_Field";
    public static final String ZIA_KEYWORD_EXTRACTION_FIELD = "Zia_Keyword_Extraction_Field";
    public static final String ZIA_SENTIMENT_ANALYSIS_FIELD = "Zia_Sentiment_Analysis_Field";
    public static final String ZIA_OCR_FIELD = "Zia_OCR_Field";
    public static final String ZIA_OBJECT_DETECTION_FIELD = "Zia_Object_Detection_Field";

    /**
     * The name describes the purpose: a value longer than some maximum length. No limit is defined
     * in this class, so any edit must keep the literal longer than the limit the tests compare
     * against.
     */
    public static final String DUMMY_NAME_MORE_THAN_MAX_LENGTH = 
            "aaaaaa0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789";
    
    public static final String RADIO_FIELD = "Radio_Field";

    /**
     * These labels are read from CPAEnums when the class initializes, so a failure in getLabelName
     * makes loading this class fail.
     */
    public static final String ADDED_TIME = CPAEnums.SystemField.ADDED_TIME.getLabelName();
    public static final String RECORD_LINK_ID = CPAEnums.SystemField.RECORD_LINK_ID.getLabelName();
                
    public static final String MODIFIED_TIME=CPAEnums.SystemField.MODIFIED_TIME.getLabelName();
    public static final String ADDED_USER=CPAEnums.SystemField.ADDED_USER.getLabelName();
    public static final String MODIFIED_USER=CPAEnums.SystemField.MODIFIED_USER.getLabelName();
    public static final String RECORD_STATUS = CPAEnums.SystemField.RECORD_STATUS.getLabelName();
    public static final String MS_DEFAULT_VALUE_COLUMN = CPAEnums.SystemField.MS_DEFAULT_VALUE_COLUMN.getLabelName();
    
    public static final String ENTERED_STAGE = "Entered_Stage";
    public static final String EXIT_STAGE = "Exit_Stage";
    public static final String EXECUTED_TRANSITIONS = "Executed_Transitions";
    public static final String TRANSITION = "Transition";
    public static final String GROUP_TRANSITION = "Group_Transition";
   
    private static final Logger LOGGER = Logger.getLogger("KeyConstraintApp");
    
    /**
     * Private already blocks calls from outside; the throw also stops creation from inside the
     * class or through reflection, so the class serves only as a holder of static members.
     */
    private KeyConstraintApp() throws Exception{
        throw new Exception("Constructor to this class is forbidden");
    }
    
    /**
     * The result is not cached: each call repeats the lookup by APP_NAME, and exceptions from the
     * bean reach the caller.
     */
    private static ZCApplication getZCApplication()throws Exception{
        MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();       
        return mmb.getApplication(APP_NAME);
    }
    
    /**
     * A fresh application lookup runs on each call, so this reflects the application's current
     * metadata rather than a stored value.
     */
    public static Long getApplicationId() throws Exception {               
        return getZCApplication().getApplicationId();
    }
    
    public static class AllFieldsForm {
        private AllFieldsForm(){
        }
        
        /**
         * Stays null until a getInstance call completes init without throwing.
         */
        private static AllFieldsForm allFieldsFormInstance;
        /**
         * Here init runs after construction and the instance is stored only once init succeeds.
         * If init throws, the next call creates a new instance and runs init again.
         */
        public static AllFieldsForm getInstance() throws Exception {
            if (allFieldsFormInstance == null ) {
                AllFieldsForm instance = new AllFieldsForm();
                instance.init();
                allFieldsFormInstance = instance;
            }
            return allFieldsFormInstance;
        }
        
        /**
         * Public and not guarded, so calling it again re-binds the same form to a newly resolved
         * application.
         */
        public void init() throws Exception {
            ZCApplication app=getZCApplication();
            form.init(app);
        }
        
        /**
         * Created during construction, so the form already exists when getInstance calls init and
         * init can pass it the application.
         */
        public UTForm form=new UTForm("AllFields");
    }
}
