/*
 * Saves and reads per-form PayPal payment settings, and links each paid form to a shared payment
 * history form. savePaymentConfiguration validates a JSON configuration and writes the Pmt_Config
 * row first, then the PayPal account, WPS settings, form settings, basic-payment and
 * attribute-mapping rows in one data object. It then calls addTransactionHistoryTables, which
 * finds or creates the hidden tracking application and its history form, adds a lookup component
 * to the paid form, and wires that component into the form's auto view. The remaining methods
 * query these tables back as maps, JSON, row lists or display strings. A static XPath and
 * InputSource, set once at class load, serve the service variable mapping lookup.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulatePageData;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.io.File;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds only static members. The only mutable static state is the XPath evaluator and the input
 * source for the feature config XML. Every other static field is a constant or a map that cannot
 * be changed.
 */
public class PaymentFeatureUtil {

    /**
     * Name used to find or create the hidden application that holds payment history forms.
     * getC4PaymentConfiguredAppIds repeats the same text as a literal, so both must change
     * together.
     */
    public static final String PAYMENT_HIDDEN_APPNAME = "ZC_PAYMENT_TRACKING_APP";
    /**
     * Extra column added by ALTER TABLE to the history form's table when that form is first
     * created. It is nullable CHAR with a maximum length of 500.
     */
    public static final String ZC_ON_COMMIT_MSGS_COL = "ZC_ON_ADD_COMMIT_MSGS";
    public static final int MAX_EVAL_PAYMENT_COUNT = 2;

    /**
     * Form script template with two %s slots for String.format: the generated label name first,
     * then the display name. Its field names match the *_FIELD constants below, apart from
     * date_format.
     */
    public static final String PAYMENT_TRACKING_FORM_CODE = "form  %s\n"
            + "{\n"
            + "\tdisplayname  =  \"%s\"\n"
            + "    field alignment = left\n"
            + "    \n"
            + "    payment_id\n"
            + "    (\n"
            + "\t\tdisplayname  =  \"Payment Id\"\n"
            + "        type  =  text\n"
            + "        width  =  200px\n"
            + "    )\n"
            + "\n"
            + "    environment\n"
            + "    (\n"
            + "\t\tdisplayname  =  \"Environment\"\n"
            + "        type  =  radiobuttons\n"
            + "        values  =  {\"Sandbox\",   \"Live\"}\n"
            + "    )\n"
            + "    \n"
            + "    payment_mode\n"
            + "    (\n"
            + "\t\tdisplayname  =  \"Payment Mode\"\n"
            + "        type  =  text\n"
            + "        width  =  200px\n"
            + "    )\n"
            + "\n"
            + "    transaction_id\n"
            + "    (\n"
            + "\t\tdisplayname  =  \"Transaction Id\"\n"
            + "        type  =  text\n"
            + "        width  =  200px\n"
            + "    )\n"
            + "\n"
            + "    payment_date\n"
            + "    (\n"
            + "\t\tdisplayname  =  \"Payment Date\"\n"
            + "        type  =  datetime\n"
            + "        width  =  130px\n"
            + "    )\n"
            + "\n"
            + "    payment_status\n"
            + "    (\n"
            + "\t\tdisplayname  =  \"Payment Status\"\n"
            + "        type  =  text\n"
            + "        width  =  200px\n"
            + "    )\n"
            + "\n"
            + "    amount\n"
            + "    (\n"
            + "\t\tdisplayname  =  \"Amount\"\n"
            + "        type  =  decimal\n"
            + "        width  =  100px\n"
            + "    )\n"
            + "\n"
            + "    currency_code\n"
            + "    (\n"
            + "\t\tdisplayname  =  \"Currency\"\n"
            + "        type  =  text\n"
            + "        width  =  200px\n"
            + "    )\n"
            + "\n"
            + "    sender_email\n"
            + "    (\n"
            + "\t\tdisplayname  =  \"Sender Email\"\n"
            + "        type  =  email\n"
            + "        width  =  200px\n"
            + "    )\n"
            + "\n"
            + "    all_params\n"
            + "    (\n"
            + "\t\tdisplayname  =  \"All Params\"\n"
            + "        type  =  textarea\n"
            + "        height  =  100px\n"
            + "        width  =  200px\n"
            + "    )\n"
            + "\n"
            + "}";

    /**
     * Read-only map of form script templates keyed by template name. It is built by an anonymous
     * HashMap subclass whose instance initializer calls put, then wrapped by
     * Collections.unmodifiableMap, so any later put throws UnsupportedOperationException. The
     * templates use FreeMarker syntax (${...}, ?replace, <#if x??>). The caller's model must
     * supply every referenced key, such as amount.labelName, amount.currency and
     * btnLabels.submitBtn. The ?replace("_"," ") calls turn label names into display names, e.g.
     * Item_Name becomes "Item Name".
     */
    public static final Map<String, String>formTemplates = Collections.unmodifiableMap(
        new HashMap<String,String>(){
         {
            // Item catalogue form: a unique Item_Name and a mandatory Amount whose field type
            // comes from amount.currency. It uses formLabelName and formDisplayName, while the
            // three payment templates use paymentFormLabelName and paymentFormDisplayName.
            put("SimpleItemsForm","form  ${formLabelName}\n"
                +"{\n"
                +"    displayname  =  \"${formDisplayName}\"\n"
                +"    field alignment = left\n"
                +"    \n"
                +"    must  have  unique  Item_Name\n"
                +"    (\n"
                +"        displayname  =  \"${itemName.labelName?replace(\"_\",\" \")}\"\n"
                +"        type  =  text\n"
                +"        width  =  200px\n"
                +"    )\n"
                +"\n"
                +"    must  have  Amount\n"
                +"    (\n"
                +"\t\tdisplayname  =  \"${amount.labelName?replace(\"_\",\" \")}\"\n"
                +"        type  =  ${amount.currency}\n"
                +"        width  =  200px\n"
                +"    )\n"
                +"\n"
                +"    actions\n"
                +"    {\n"
                +"        on add\n"
                +"        {\n"
                +"            Submit\n"
                +"            (\n"
                +"                type  =  submit\n"
                +"                displayname  =  \"${btnLabels.submitBtn}\"\n"
                +"            )\n"
                +"            Reset\n"
                +"            (\n"
                +"                type  =  reset\n"
                +"                displayname  =  \"${btnLabels.resetBtn}\"\n"
                +"            )\n"
                +"        }\n"
                +"        on edit\n"
                +"        {\n"
                +"            Update\n"
                +"            (\n"
                +"                type  =  submit\n"
                +"                displayname  =  \"${btnLabels.updateBtn}\"\n"
                +"            )\n"
                +"            Cancel\n"
                +"            (\n"
                +"                type  =  cancel\n"
                +"                displayname  =  \"${btnLabels.cancelBtn}\"\n"
                +"            )\n"
                +"        }\n"
                +"    }\n"
                +"}"
            );
            // Donation form: an optional Donation_Remark text field and a mandatory Amount. Unlike
            // the item forms, it has no lookup into another form.
            put("DonationForm","form  ${paymentFormLabelName}\n"
                +"{\n"
                +"\tdisplayname = \"${paymentFormDisplayName}\"\n"
                +"    field alignment = left\n"
                +"    \n"
                +"    Donation_Remark\n"
                +"    (\n"
                +"        displayname  =  \"${itemName.labelName?replace(\"_\",\" \")}\"\n"
                +"        type  =  text\n"
                +"        width  =  200px\n"
                +"    )\n"
                +"\n"
                +"    must  have  Amount\n"
                +"    (\n"
                +"        displayname  =  \"${amount.labelName?replace(\"_\",\" \")}\"\n"
                +"        type  =  ${amount.currency}\n"
                +"        width  =  100px\n"
                +"    )\n"
                +"\n"
                +"    actions\n"
                +"    {\n"
                +"        on add\n"
                +"        {\n"
                +"            Submit\n"
                +"            (\n"
                +"                type  =  submit\n"
                +"                displayname  =  \"${btnLabels.submitBtn}\"\n"
                +"            )\n"
                +"            Reset\n"
                +"            (\n"
                +"                type  =  reset\n"
                +"                displayname  =  \"${btnLabels.resetBtn}\"\n"
                +"            )\n"
                +"        }\n"
                +"        on edit\n"
                +"        {\n"
                +"            Update\n"
                +"            (\n"
                +"                type  =  submit\n"
                +"                displayname  =  \"${btnLabels.updateBtn}\"\n"
                +"            )\n"
                +"            Cancel\n"
                +"            (\n"
                +"                type  =  cancel\n"
                +"                displayname  =  \"${btnLabels.cancelBtn}\"\n"
                +"            )\n"
                +"        }\n"
                +"    }\n"
                +"    \n"
                +"}"
            );
            // Single-item payment form. Choose_Item is a picklist over the item form's name field.
            // Its user-input script resets Amount to amount.baseValue and then adds the selected
            // item's price; with baseValue 5 and an item priced 20, Amount becomes 25.
            // Specify_Quantity is emitted only when the model defines quantity. Amount is disabled
            // on load so the user cannot edit the computed value.
            put("SingleItemPaymentForm","form  ${paymentFormLabelName}\n"
                +"{\n"
                +"\tdisplayname = \"${paymentFormDisplayName}\"\n"
                +"    field alignment = left\n"
                +"    \n"
                +"    must  have  Choose_Item\n"
                +"    (\n"
                +"        displayname  =  \"${itemName.labelName?replace(\"_\",\" \")}\"\n"
                +"        type  =  picklist\n"
                +"        values  =  ${itemFormLabelName}.${itemNameLabelName}\n"
                +"        on user input\n"
                +"        {\n"
                +"\t\t\t//Set the initial value of ${amount.labelName?replace(\"_\",\" \")}\n"
                +"\t\t\tinput.Amount = ${amount.baseValue};\t\t\n"
                +"            //Fetch the amount for the selected item and set it to the Amount field.\n"
                +"\t\t\tselectedItem  =  ${itemFormLabelName}  [${itemNameLabelName} == input.Choose_Item];\n"
                +"            input.Amount = input.Amount + selectedItem.${itemAmountLabelName};\n"
                +"        }\n"
                +"    )\n"
                +"\t<#if quantity??>\n"
                +"    Specify_Quantity\n"
                +"    (\n"
                +"        displayname  =  \"${quantity.labelName?replace(\"_\",\" \")}\"\n"
                +"        type  =  number\n"
                +"        width  =  100px\n"
                +"    )\n"
                +"\t</#if>\n"
                +"    Amount\n"
                +"    (\n"
                +"\t\tdisplayname  =  \"${amount.labelName?replace(\"_\",\" \")}\"\n"
                +"        type  =  ${amount.currency}\n"
                +"        width  =  100px\n"
                +"    )\n"
                +"\n"
                +"    actions\n"
                +"    {\n"
                +"        on add\n"
                +"        {\n"
                +"            on load\n"
                +"            {\n"
                +"                disable Amount;\n"
                +"\t\t\t\t//Set the initial value of ${amount.labelName?replace(\"_\",\" \")}\n"
                +"\t\t\t\tinput.Amount = ${amount.baseValue};\n"
                +"            }\n"
                +"            Submit\n"
                +"            (\n"
                +"                type  =  submit\n"
                +"                displayname  =  \"${btnLabels.submitBtn}\"\n"
                +"            )\n"
                +"            Reset\n"
                +"            (\n"
                +"                type  =  reset\n"
                +"                displayname  =  \"${btnLabels.resetBtn}\"\n"
                +"            )\n"
                +"        }\n"
                +"        on edit\n"
                +"        {\n"
                +"            Update\n"
                +"            (\n"
                +"                type  =  submit\n"
                +"                displayname  =  \"${btnLabels.updateBtn}\"\n"
                +"            )\n"
                +"            Cancel\n"
                +"            (\n"
                +"                type  =  cancel\n"
                +"                displayname  =  \"${btnLabels.cancelBtn}\"\n"
                +"            )\n"
                +"        }\n"
                +"    }\n"
                +"    \n"
                +"}"
            );
            // Multi-item payment form. Choose_Items is a checkbox list. The script starts
            // Net_Amount at amount.baseValue and adds each checked item's price in turn; with
            // baseValue 0 and items priced 10 and 15, Net_Amount ends at 25. Net_Amount is
            // disabled on load like Amount in the single-item form.
            put("MultipleItemsPaymentForm", "form  ${paymentFormLabelName}\n"
                +"{\n"
                +"\tdisplayname = \"${paymentFormDisplayName}\"\n"
                +"    field alignment = left\n"
                +"    \n"
                +"    must  have  Choose_Items\n"
                +"    (\n"
                +"        displayname  =  \"${itemName.labelName?replace(\"_\",\" \")}\"\n"
                +"        type  =  checkboxes\n"
                +"        values  =  ${itemFormLabelName}.${itemNameLabelName}\n"
                +"        on user input\n"
                +"        {\t\t\t\n"
                +"\t\t\t//Set the initial value of ${amount.labelName?replace(\"_\",\" \")}\n"
                +"\t\t\tinput.Net_Amount = ${amount.baseValue};\n"
                +"            //Fetch the amount for the selected items and calculate the Net Amount.\n"
                +"            for each item in input.Choose_Items\n"
                +"            {\n"
                +"                selectedItem  =  ${itemFormLabelName}  [${itemNameLabelName} == item];\n"
                +"                input.Net_Amount = input.Net_Amount  +  selectedItem.${itemAmountLabelName};\n"
                +"            }\n"
                +"        }\n"
                +"    )\n"
                +"\n"
                +"    Net_Amount\n"
                +"    (\n"
                +"\t\tdisplayname  =  \"${amount.labelName?replace(\"_\",\" \")}\"\n"
                +"        type  =  ${amount.currency}\n"
                +"        width  =  100px\n"
                +"    )\n"
                +"\n"
                +"    actions\n"
                +"    {\n"
                +"        on add\n"
                +"        {\n"
                +"            on load\n"
                +"            {\n"
                +"                disable Net_Amount;\n"
                +"\t\t\t\t//Set the initial value of ${amount.labelName?replace(\"_\",\" \")}\n"
                +"\t\t\t\tinput.Net_Amount = ${amount.baseValue};\t\t\t\t\t\n"
                +"            }\n"
                +"            Submit\n"
                +"            (\n"
                +"                type  =  submit\n"
                +"                displayname  =  \"${btnLabels.submitBtn}\"\n"
                +"            )\n"
                +"            Reset\n"
                +"            (\n"
                +"                type  =  reset\n"
                +"                displayname  =  \"${btnLabels.resetBtn}\"\n"
                +"            )\n"
                +"        }\n"
                +"        on edit\n"
                +"        {\n"
                +"            Update\n"
                +"            (\n"
                +"                type  =  submit\n"
                +"                displayname  =  \"${btnLabels.updateBtn}\"\n"
                +"            )\n"
                +"            Cancel\n"
                +"            (\n"
                +"                type  =  cancel\n"
                +"                displayname  =  \"${btnLabels.cancelBtn}\"\n"
                +"            )\n"
                +"        }\n"
                +"    }\n"
                +"    \n"
                +"}"
            );
        }
      }
    );

    /**
     * History form script used by addTransactionHistoryTables through String.format(label name,
     * display name). The plaintext fields hold only bold HTML headings that group the notification
     * fields into sections. The amount, period and recur fields hold subscription data, and
     * payment_processing_status sits last.
     */
    public static final String PAYPAL_WPS_TRACKING_FORM_CODE = "form  %s\n" +
            "{\n" +
            "\tdisplayname = \"%s\"\n" +
            "    field alignment = left\n" +
            "\n" +
            "    payment_id\n" +
            "    (\n" +
            "\t\tdisplayname = \"Payment Id\"\n" +
            "        type  =  text\n" +
            "        width  =  206px\n" +
            "    )\n" +
            "    \n" +
            "    environment\n" +
            "    (\n" +
            "\t\tdisplayname  =  \"Environment\"\n" +
            "        type  =  radiobuttons\n" +
            "        values  =  {\"Sandbox\",   \"Live\"}\n" +
            "    )\n" +
            "    \n" +
            "    payment_info_plain\n" +
            "    (\n" +
            "        type  =  plaintext\n" +
            "        value = \"<strong>Payment Information:<br /></strong>\"\n" +
            "    )\n" +
            "\n" +
            "    payment_type\n" +
            "    (\n" +
            "\t\tdisplayname = \"Payment Type\"\n" +
            "        type  =  text\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    payment_date\n" +
            "    (\n" +
            "\t\tdisplayname = \"Payment Date\"\n" +
            "        type  =  datetime\n" +
            "        width  =  130px\n" +
            "    )\n" +
            "\n" +
            "    payment_status\n" +
            "    (\n" +
            "\t\tdisplayname = \"Payment Status\"\n" +
            "        type  =  text\n" +
            "\t    \twidth  =  200px\n" +
            "    )\n" +
            "\n" +
            "    buyer_info_plain\n" +
            "    (\n" +
            "        type  =  plaintext\n" +
            "        value = \"<strong>Buyer Information:<br /></strong>\"\n" +
            "    )\n" +
            "\n" +
            "    address_status\n" +
            "    (\n" +
            "\t\tdisplayname = \"Address Status\"\n" +
            "        type  =  text\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    payer_status\n" +
            "    (\n" +
            "\t\tdisplayname = \"Payer Status\"\n" +
            "        type  =  text\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    first_name\n" +
            "    (\n" +
            "\t\tdisplayname = \"First Name\"\n" +
            "        type  =  text\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    last_name\n" +
            "    (\n" +
            "\t\tdisplayname = \"Last Name\"\n" +
            "        type  =  text\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    payer_email\n" +
            "    (\n" +
            "\t\tdisplayname = \"Payer Email\"\n" +
            "        type  =  email\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    payer_id\n" +
            "    (\n" +
            "\t\tdisplayname = \"Payer Id\"\n" +
            "        type  =  text\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    basic_info_plain\n" +
            "    (\t\n" +
            "        type  =  plaintext\n" +
            "        value = \"<strong>Basic Information:<br /></strong>\"\n" +
            "    )\n" +
            "\n" +
            "    business\n" +
            "    (\n" +
            "\t\tdisplayname = \"Business\"\n" +
            "        type  =  email\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    receiver_email\n" +
            "    (\n" +
            "\t\tdisplayname = \"Receiver Email\"\n" +
            "        type  =  email\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    receiver_id\n" +
            "    (\n" +
            "\t\tdisplayname = \"Receiver Id\"\n" +
            "        type  =  text\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    currency_info_plain\n" +
            "    (\n" +
            "        type  =  plaintext\n" +
            "        value = \"<strong>Currency and currency exchange:<br /></strong>\"\n" +
            "    )\n" +
            "\n" +
            "    mc_currency\n" +
            "    (\n" +
            "\t\tdisplayname = \"Transaction Currency\"\n" +
            "        type  =  text\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    mc_fee\n" +
            "    (\n" +
            "\t\tdisplayname = \"Transaction Fee\"\n" +
            "        type  =  decimal\n" +
            "        width  =  100px\n" +
            "    )\n" +
            "\n" +
            "    mc_gross\n" +
            "    (\n" +
            "\t\tdisplayname = \"Transaction Amount\"\n" +
            "        type  =  decimal\n" +
            "        width  =  100px\n" +
            "    )\n" +
            "\n" +
            "    transaction_info_plain\n" +
            "    (\n" +
            "        type  =  plaintext\n" +
            "        value = \"<strong>Transaction Information:<br /></strong>\"\n" +
            "    )\n" +
            "\n" +
            "    txn_type\n" +
            "    (\n" +
            "\t\tdisplayname = \"Transaction Type\"\n" +
            "        type  =  text\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    txn_id\n" +
            "    (\n" +
            "\t\tdisplayname = \"Transaction Id\"\n" +
            "        type  =  text\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    subscription_info_plain\n" +
            "    (\n" +
            "        type  =  plaintext\n" +
            "        value = \"<strong>Subscription Information:<br /></strong>\"\n" +
            "    )\n" +
            "\n" +
            "    mc_amount3\n" +
            "    (\n" +
            "\t\tdisplayname = \"Regular Subscription Amount\"\n" +
            "        type  =  decimal\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    period3\n" +
            "    (\n" +
            "\t\tdisplayname = \"Regular Subscription Interval\"\n" +
            "        type  =  text\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    mc_amount1\n" +
            "    (\n" +
            "\t\tdisplayname = \"Trial 1 Amount\"\n" +
            "        type  =  decimal\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    period1\n" +
            "    (\n" +
            "\t\tdisplayname = \"Trial 1 Interval\"\n" +
            "        type  =  text\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    recur_times\n" +
            "    (\n" +
            "\t\tdisplayname = \"Number of Installments\"\n" +
            "        type  =  number\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    recurring_info_plain\n" +
            "    (\n" +
            "        type  =  plaintext\n" +
            "        value = \"<strong>Recurring Payment Information:<br /></strong>\"\n" +
            "    )\n" +
            "\n" +
            "    amount\n" +
            "    (\n" +
            "\t\tdisplayname = \"Recurring Amount\"\n" +
            "        type  =  decimal\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    next_payment_date\n" +
            "    (\n" +
            "\t\tdisplayname = \"Next Payment Date\"\n" +
            "        type  =  date\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    all_params_info_plain\n" +
            "    (\n" +
            "        type  =  plaintext\n" +
            "        value = \"<strong>All Params Information:<br /></strong>\"\n" +
            "    )\n" +
            "\n" +
            "    all_params\n" +
            "    (\n" +
            "\t\tdisplayname  =  \"All Params\"\n" +
            "        type  =  textarea\n" +
            "        height  =  100px\n" +
            "        width  =  200px\n" +
            "    )\n" +
            "\n" +
            "    payment_processing_status\n" +
            "    (\n" +
            "\t\tdisplayname = \"Payment Processing Status\"\n" +
            "        type  =  text\n" +
            "    )\t\n" +
            "\t\n" +
            "}";

    /**
     * Field label names shared by the tracking form templates. PAYMENT_ID_FIELD is used to look up
     * the payment_id component of the history form. DATE_FORMAT_FIELD is a key in
     * getCommonPaymentArguments, not a form field.
     */
    public static final String PAYMENT_ID_FIELD = "payment_id";
    public static final String ENVIRONMENT_FIELD = "environment";
    public static final String PAYMENT_MODE_FIELD = "payment_mode";
    public static final String TRANSACTION_ID_FIELD = "transaction_id";
    public static final String PAYMENT_DATE_FIELD = "payment_date";
    public static final String PAYMENT_STATUS_FIELD = "payment_status";
    public static final String AMOUNT_FIELD = "amount";
    public static final String CURRENCY_CODE_FIELD = "currency_code";
    public static final String SENDER_EMAIL_FIELD = "sender_email";
    public static final String DATE_FORMAT_FIELD = "date_format";
    public static final String ALL_PARAMS_FIELD = "all_params";
    public static final String PROCESSING_STATUS_FIELD = "payment_processing_status";

    /**
     * Environment codes stored in Paypal_WPS_Pmt_Config.ENVIRONMENT. savePaymentConfiguration
     * replaces any other value with SANDBOX_ENVIRONMENT, so only 1 or 2 is ever saved.
     */
    public static final int SANDBOX_ENVIRONMENT = 1;
    public static final int LIVE_ENVIRONMENT = 2;

    public static final String PAYPAL_SANDBOX_URL = "https://www.sandbox.paypal.com/cgi-bin/webscr";
    public static final String PAYPAL_LIVE_URL = "https://www.paypal.com/cgi-bin/webscr";

    /**
     * Fixed-size list backed by the array through Arrays.asList, so add or remove throws while set
     * still works. It is a raw List of Integer codes.
     */
    public static final List PAYPAL_CURRENCIES = Arrays.asList(new Integer[]{202, 207, 215, 217, 224, 225, 232, 239, 240,
        246, 249, 256, 259, 262, 263, 267, 268, 275, 283, 284,
        285, 286, 291, 309, 310});

    /**
     * Language codes accepted for the LANGUAGE column. The contains check is exact and
     * case-sensitive, so "fr" is rejected and the column is set to null.
     */
    public static final List PAYPAL_LANGUAGES = Arrays.asList(new String[]{"AU", "EN", "FR", "DE", "IT", "ES", "GB", "PT",
        "CN", "JP", "CA"});

    /**
     * Service type codes stored in PMT_SERVICE_TYPE and used as TRACKING_FORM_TYPE.
     * savePaymentConfiguration saves type 1 whatever is submitted. getCommonPaymentArguments knows
     * only 1 and 2.
     */
    public static final int COMMON_TRACKING_FORM_TYPE = 0;
    public static final int PAYPAL_WPS_PAYMENT_TYPE = 1;
    public static final int PAYPAL_ADAPTIVE_PAYMENT_TYPE = 2;

    public static final String PAYPAL_WPS_PAYMENT_MODE = "Paypal-WPS";

    public static final String PAYPAL_BUY_NOW_CMD = "_xclick";
    public static final String PAYPAL_DONATION_CMD = "_donations";
    public static final String PAYPAL_SUBSCRIBE_CMD = "_xclick-subscriptions";

    /**
     * The only flow type. savePaymentConfiguration forces every saved configuration to it, so the
     * form-flow branch always runs.
     */
    public static final int FORM_PMT_FLOW = 1;

    public static final Integer SINGLE_SELECTION_TYPE = 1;
    public static final Integer MULTI_SELECTION_TYPE = 2;

    /**
     * Basic payment types kept as Integer so .equals compares them with values read from JSON.
     * DONATION_TYPE also decides whether a bad description mapping is reported as a donation
     * remark or as an item description.
     */
    public static final Integer SIMPLE_PAYMENT_TYPE = 1;
    public static final Integer DONATION_TYPE = 2;

    /**
     * Codes for itemSoldType used as switch labels. Only BASIC_PAYMENT writes item, basic and
     * attribute rows; default settings use 3, i.e. BASIC_PAYMENT.
     */
    public static final int SELL_PRODUCTS = 1;
    public static final int SELL_SUBSCRIPTIONS = 2;
    public static final int BASIC_PAYMENT = 3;

    private static final Logger LOGGER = Logger.getLogger(PaymentFeatureUtil.class.getName());

    /**
     * Shared by every call to getAPIVariableMappingFromXml. Both stay null if the static
     * initializer fails.
     */
    private static XPath paymentFeatureXmlXPath = null;
    private static InputSource xmlInputSource = null;

    static {
        // The InputSource holds only the path of payment-feature-config.xml in the configuration
        // directory, so each XPath evaluation parses the file again. Any failure here is only
        // logged, and class loading goes on.
        try {
            paymentFeatureXmlXPath = XPathFactory.newInstance().newXPath();
            xmlInputSource = new InputSource(ConfigUtil.getCreatorConfDir() + File.separator + "payment-feature-config.xml");
        } catch (Exception ex) {
            logException(ex);
        }
    }

    /**
     * Saves one payment configuration from JSON. The required keys are paymentConfigId,
     * paymentServiceType, paymentFlowType, isEnabled and, once payment is active, the
     * paypalWPSPaymentConfig, paymentFormConfig and paymentAttributesList objects; a missing key
     * raises JSONException. A paymentConfigId of -1 creates a new configuration; any other id must
     * exist. Validation errors are thrown as PaymentFeatureException with codes 1 (config), 2
     * (form), 3 (component), 4 (form type), 5 (email) or 8 (recurrence), and each carries a
     * localized message built from the request. When payment is enabled or imported by script, the
     * method ends by wiring up the history form.
     */
    public static void savePaymentConfiguration(HttpServletRequest request, JSONObject paymentConfig, CreatorRequest populateRequest)
            throws PaymentFeatureException, Exception {

        // Basic Configuration
        Object paymentConfigId = Long.valueOf(paymentConfig.get("paymentConfigId").toString());
        // JSONObject.getInt and getBoolean throw when the key is missing or its value cannot be
        // converted, so these four keys are required even when payment is being disabled.
        Integer paymentServiceType = paymentConfig.getInt("paymentServiceType");
        Integer paymentFlowType = paymentConfig.getInt("paymentFlowType");
        Boolean isEnabled = paymentConfig.getBoolean("isEnabled");
        boolean isScriptImport = false;
        if (paymentConfig.has("isScriptImport")) {
            isScriptImport = paymentConfig.getBoolean("isScriptImport");
        }
        // The owner comes from the request's sharedBy attribute, or from
        // AppCreatorUtil.getOwnerZuid() when there is no request. setIsOrg stores the org flag for
        // this owner on populateRequest, and addTransactionHistoryTables later reads it through
        // getIsOrg, so this call must come first.
        String ownerZuid = null;
        if (request != null) {
            ownerZuid = (String) request.getAttribute("sharedBy");
        } else {
            ownerZuid = String.valueOf(AppCreatorUtil.getOwnerZuid());
        }
        populateRequest.setIsOrg(ownerZuid);

        DataObject paymentConfigDetails = null;
        Row paymentConfigRow = null;

        //checking for the existence of C4 payment for the form.
        paymentConfigDetails = getPaymentConfigDO((Long) paymentConfigId, ownerZuid);
        // The personality query returns an empty data object when the id is unknown, so getRow
        // gives null here.
        paymentConfigRow = paymentConfigDetails.getRow("Pmt_Config");
        // An unknown id is accepted only as -1, which means create a new configuration. For
        // example, id 123 that is not in the table throws "Invalid Payment Config" with code 1,
        // while -1 starts from an empty data object and a fresh Pmt_Config row.
        if (paymentConfigRow == null) {
            // The -1l literal is a Long. Since paymentConfigId holds a Long, equals matches; an
            // Integer -1 would never be equal.
            if (!paymentConfigId.equals(-1l)) {
                PaymentFeatureException pfe = new PaymentFeatureException("Invalid Payment Config", 1);
                pfe.addValue("pmtConfigId", paymentConfigId);
                pfe.constructDisplayMessage(request, "zc.formedit.paymentinvalidconfig");
                throw pfe;
            }
            paymentConfigDetails = DataAccess.constructDataObject();
            paymentConfigRow = new Row("Pmt_Config");
        }

        // Any submitted service or flow type is replaced by PayPal WPS and the form flow, so the
        // two branches below always run once payment is enabled.
        if (!paymentServiceType.equals(PAYPAL_WPS_PAYMENT_TYPE)) {
            paymentServiceType = PAYPAL_WPS_PAYMENT_TYPE;
        }
        if (!paymentFlowType.equals(FORM_PMT_FLOW)) {
            paymentFlowType = FORM_PMT_FLOW;
        }

        paymentConfigRow.set("PMT_SERVICE_TYPE", paymentServiceType);
        paymentConfigRow.set("PMT_FLOW_TYPE", paymentFlowType);
        paymentConfigRow.set("IS_ENABLED", isEnabled);

        // findRow tells an existing row, which is updated, from the new row of the -1 case, which
        // is added.
        if (paymentConfigDetails.findRow(paymentConfigRow) != null) {
            paymentConfigDetails.updateRow(paymentConfigRow);
        } else {
            paymentConfigDetails.addRow(paymentConfigRow);
        }

        // This first save writes Pmt_Config before any child row exists. The id is read back
        // afterwards so that every child row is linked to the value the persistence layer holds
        // for the config row.
        AppCreatorUtil.getPersistence().update(paymentConfigDetails);

        paymentConfigId = paymentConfigRow.get("PMT_CONFIG_ID");

        //populating required rows for C4 Payment
        if(isEnabled || isScriptImport){
            //Paypal WPS Payment Configuration
            if (paymentServiceType.equals(PAYPAL_WPS_PAYMENT_TYPE)) {
                // Reads the PayPal settings. needShippingAddr and paypalLanguage are optional. The
                // account id read here is replaced in every branch below by an id from an account
                // row, so the stored link always comes from the account table.
                JSONObject paypalPaymentConfig = paymentConfig.getJSONObject("paypalWPSPaymentConfig");

                Object paypalAccountId = Long.valueOf(paypalPaymentConfig.get("paypalAccountId").toString());
                String paypalAccountEmail = String.valueOf(paypalPaymentConfig.get("paypalAccountEmail")).trim();
                Integer environment = paypalPaymentConfig.getInt("environment");
                Integer currency = paypalPaymentConfig.getInt("currency");
                Boolean needShippingAddr = false;
                String paypalLanguage = null;

                if (paypalPaymentConfig.has("needShippingAddr")) {
                    needShippingAddr = paypalPaymentConfig.getBoolean("needShippingAddr");
                }
                if (paypalPaymentConfig.has("paypalLanguage")) {
                    paypalLanguage = String.valueOf(paypalPaymentConfig.get("paypalLanguage"));
                }

                Row paypalPaymentRow = paymentConfigDetails.getRow("Paypal_WPS_Pmt_Config");

                // The email is trimmed and checked before any account row is touched, so a bad
                // address (code 5) leaves the account tables unchanged.
                if (!ZCDataValidation.isEmail(paypalAccountEmail)) {
                    PaymentFeatureException pfe = new PaymentFeatureException("Invalid email id", 5);
                    pfe.addValue("emailId", paypalAccountEmail);
                    pfe.constructDisplayMessage(request, "zc.formedit.entervalidpaypalaccount");
                    throw pfe;
                }

                // Account rows are shared and keyed by email. On an existing configuration, a
                // changed email either reuses the account that already has that email or adds a
                // new Paypal_Account_Config row to the same data object; the old account row is
                // left in place. A new configuration gets a new Paypal_WPS_Pmt_Config row linked
                // to PMT_CONFIG_ID and resolves its account by email the same way.
                boolean isNewPaypalPaymentRow = false;
                if (paypalPaymentRow != null) {
                    Row paypalAccountRow = getPaypalAccountRow((Long) paypalPaymentRow.get("PAYPAL_ACCOUNT_ID"));
                    if (!paypalAccountEmail.equals((String) paypalAccountRow.get("PAYPAL_ACCOUNT_EMAIL"))) {
                        Row existingAccountRow = getPaypalAccountRow(paypalAccountEmail);
                        if (existingAccountRow != null) {
                            paypalAccountId = (Long) existingAccountRow.get("PAYPAL_ACCOUNT_ID");
                        } else {
                            paypalAccountRow = new Row("Paypal_Account_Config");
                            paypalAccountRow.set("PAYPAL_ACCOUNT_EMAIL", paypalAccountEmail);
                            // The id comes from the new, still unsaved account row, and both rows
                            // go into the same data object. The save near the end of the method
                            // therefore writes the account and the link to it together.
                            paypalAccountId = paypalAccountRow.get("PAYPAL_ACCOUNT_ID");

                            paymentConfigDetails.addRow(paypalAccountRow);
                        }
                    } else {
                        paypalAccountId = (Long) paypalAccountRow.get("PAYPAL_ACCOUNT_ID");
                    }
                } else {
                    paypalPaymentRow = new Row("Paypal_WPS_Pmt_Config");
                    paypalPaymentRow.set("PMT_CONFIG_ID", paymentConfigId);

                    Row existingAccountRow = getPaypalAccountRow(paypalAccountEmail);
                    if (existingAccountRow != null) {
                        paypalAccountId = (Long) existingAccountRow.get("PAYPAL_ACCOUNT_ID");
                    } else {
                        Row paypalAccountRow = new Row("Paypal_Account_Config");
                        paypalAccountRow.set("PAYPAL_ACCOUNT_EMAIL", paypalAccountEmail);
                        paypalAccountId = paypalAccountRow.get("PAYPAL_ACCOUNT_ID");
                        paymentConfigDetails.addRow(paypalAccountRow);
                    }
                    isNewPaypalPaymentRow = true;
                }

                paypalPaymentRow.set("PAYPAL_ACCOUNT_ID", paypalAccountId);

                // Codes other than 1 and 2 fall back to sandbox; for example, 3 is stored as 1.
                if (!environment.equals(LIVE_ENVIRONMENT) && !environment.equals(SANDBOX_ENVIRONMENT)) {
                    environment = SANDBOX_ENVIRONMENT;
                }
                paypalPaymentRow.set("ENVIRONMENT", environment);

                // Currencies not in AppCreatorUtil.getCurrencyList() are stored as 202.
                if (!AppCreatorUtil.getCurrencyList().contains(currency)) {
                    currency = 202;
                }
                paypalPaymentRow.set("CURRENCY", currency);
                paypalPaymentRow.set("NEED_SHIPPING_ADDR", needShippingAddr);

                // Null, empty or unlisted languages clear the column, so PayPal's own default is
                // not overridden by an unsupported code.
                if (paypalLanguage != null && !"".equals(paypalLanguage) && PAYPAL_LANGUAGES.contains(paypalLanguage)) {
                    paypalPaymentRow.set("LANGUAGE", paypalLanguage);
                } else {
                    paypalPaymentRow.set("LANGUAGE", null);
                }

                if (isNewPaypalPaymentRow) {
                    paymentConfigDetails.addRow(paypalPaymentRow);
                } else {
                    paymentConfigDetails.updateRow(paypalPaymentRow);
                }

            }

            if (paymentFlowType.equals(FORM_PMT_FLOW)) {

                // paymentFormConfig must contain paymentFormId and itemSoldType.
                JSONObject paymentFormConfig = paymentConfig.getJSONObject("paymentFormConfig");

                Long formId = Long.valueOf(paymentFormConfig.get("paymentFormId").toString());
                Integer itemSoldType = paymentFormConfig.getInt("itemSoldType");

                //SELECTING ENTIRE FORM WHICH IS SPECIFIED AS PAYMENT FORM
                ArrayList formList = new ArrayList();
                // Index 0 always holds the payment form. For products and subscriptions the item
                // form and its tracking form are appended, so a single getFormDetails call loads
                // every form whose components may be mapped.
                formList.add(formId);

                Integer productSelectionType = SINGLE_SELECTION_TYPE;
                Integer subscriptionSelectionType = SINGLE_SELECTION_TYPE;
                Integer basicPaymentType = SIMPLE_PAYMENT_TYPE;

                // Reads the sub-configuration for the chosen item type. An itemSoldType not among
                // the three codes matches no case and keeps the single-selection and
                // simple-payment defaults.
                switch (itemSoldType) {
                    case SELL_PRODUCTS:
                        JSONObject paymentProductConfig = paymentConfig.getJSONObject("paymentProductConfig");
                        productSelectionType = paymentProductConfig.getInt("productSelectionType");
                        Long productFormId = Long.valueOf(paymentProductConfig.get("productFormId").toString());

                        Long productTrackingFormId = Long.valueOf(paymentProductConfig.get("trackingFormId").toString());

                        formList.add(productFormId);
                        formList.add(productTrackingFormId);

                        break;
                    case SELL_SUBSCRIPTIONS:
                        JSONObject paymentSubscriptionConfig = paymentConfig.getJSONObject("paymentSubscriptionConfig");
                        subscriptionSelectionType = paymentSubscriptionConfig.getInt("subscriptionSelectionType");
                        Long subscriptionFormId = Long.valueOf(paymentSubscriptionConfig.get("subscriptionFormId").toString());

                        Long subscriptionTrackingFormId = Long.valueOf(paymentSubscriptionConfig.get("trackingFormId").toString());

                        formList.add(subscriptionFormId);
                        formList.add(subscriptionTrackingFormId);
                        break;
                    case BASIC_PAYMENT:
                        JSONObject paymentBasicConfig = paymentConfig.getJSONObject("paymentBasicConfig");
                        basicPaymentType = paymentBasicConfig.getInt("basicPaymentType");
                        break;
                }

                // Loads details for every form in the list. Attribute component ids checked below
                // are searched across all of them, not only the payment form.
                DataObject formDetails = FormUtil.getFormDetails(formList, false, false, true, true, true, false, null);

                Column formIdCol = new Column("Form", "FORM_ID");
                // Selects the Form row of the payment form (index 0) out of the combined details.
                Criteria formIdCt = new Criteria(formIdCol, formList.get(0), 0);
                Row formRow = formDetails.getRow("Form", formIdCt);

                // A payment form must exist (code 2) and must not have FORM_TYPE 2, which the
                // error message calls a stateless form (code 4).
                if (formRow == null) {
                    PaymentFeatureException pfe = new PaymentFeatureException("Invalid form", 2);
                    pfe.addValue("formId", (Long) formList.get(0));
                    pfe.constructDisplayMessage(request, "zc.formedit.paymentinvalidform");
                    throw pfe;
                } else if (((Integer) formRow.get("FORM_TYPE")).equals(2)) {
                    PaymentFeatureException pfe = new PaymentFeatureException("Payment cannot be configured for stateless form", 4);
                    pfe.constructDisplayMessage(request, "zc.formedit.paymentstatelessform");
                    throw pfe;
                }

                // The owning application is marked IS_SECURED and saved at once, apart from the
                // payment rows. The flag therefore stays set even if a later validation throws.
                Long formLinkId = (Long) formRow.get("FORM_LINK_ID");
                DataObject webAppDetails = AppCreatorUtil.getAppDetailsForFormLinkId(formLinkId, false);
                Row webAppRow = webAppDetails.getRow("WebApplication");

                if (!(Boolean) webAppRow.get("IS_SECURED")) {
                    webAppRow.set("IS_SECURED", 1);
                    webAppDetails.updateRow(webAppRow);
                    AppCreatorUtil.getPersistence().update(webAppDetails);
                }

                // One Pmt_Form_Config row per configuration. It is reused if present and always
                // rewritten with the current form id and item sold type.
                boolean isNewPaymentFormConfigRow = false;
                Row paymentFormConfigRow = paymentConfigDetails.getRow("Pmt_Form_Config");
                if (paymentFormConfigRow == null) {
                    paymentFormConfigRow = new Row("Pmt_Form_Config");
                    isNewPaymentFormConfigRow = true;
                }

                paymentFormConfigRow.set("PMT_CONFIG_ID", paymentConfigId);
                paymentFormConfigRow.set("FORM_ID", formList.get(0));
                paymentFormConfigRow.set("ITEM_SOLD_TYPE", itemSoldType);

                if (isNewPaymentFormConfigRow) {
                    paymentConfigDetails.addRow(paymentFormConfigRow);
                } else {
                    paymentConfigDetails.updateRow(paymentFormConfigRow);
                }

                // This stays null unless the type is BASIC_PAYMENT. The attribute delete criteria
                // and the new attribute rows then use a null ITEM_CONFIG_ID.
                Object paymentItemConfigId = null;

                switch (itemSoldType) {
                    case SELL_PRODUCTS:
                        boolean isNewPaymentProductConfigRow = false;
                        break;

                    case SELL_SUBSCRIPTIONS:
                        boolean isNewPaymentSubscriptionConfigRow = false;
                        break;

                    case BASIC_PAYMENT:
                        boolean isNewPaymentBasicConfigRow = false;
                        // Existing item and basic rows are reused when the configuration already
                        // has them, so one item config and one basic config are kept per payment
                        // configuration.
                        Row paymentItemConfigRow = paymentConfigDetails.getRow("Pmt_Item_Config");
                        Row paymentBasicConfigRow = paymentConfigDetails.getRow("Pmt_Basic_Config");

                        if (paymentItemConfigRow == null) {
                            paymentItemConfigRow = new Row("Pmt_Item_Config");
                        }

                        paymentItemConfigRow.set("PMT_CONFIG_ID", paymentConfigId);

                        if (paymentBasicConfigRow == null) {
                            paymentBasicConfigRow = new Row("Pmt_Basic_Config");
                        }

                        // The item config id is taken from the possibly unsaved item row. It is
                        // copied into the basic row here and into each attribute row below as
                        // their link.
                        paymentItemConfigId = paymentItemConfigRow.get("ITEM_CONFIG_ID");
                        paymentBasicConfigRow.set("ITEM_CONFIG_ID", paymentItemConfigId);
                        paymentBasicConfigRow.set("BASIC_PMT_TYPE", basicPaymentType);

                        JSONObject paymentBasicConfig = paymentConfig.getJSONObject("paymentBasicConfig");

                        // RECUR_DURATION uses the form "<count>-<unit>". Allowed ranges are D
                        // 1-90, W 1-52, M 1-24 and Y 1-5. "3-M" is stored as is; "0-D" throws the
                        // day-limit error (code 8); "abc-D" throws the not-specified error. A JSON
                        // null becomes the text "null", fails parseInt and throws the same way.
                        // isRecurring is compared as text, so a JSON boolean true also matches
                        // "true".
                        String recurDuration = null;
                        String isRecurring = "false";
                        isRecurring = String.valueOf(paymentBasicConfig.get("isRecurring"));
                        if ("true".equals(isRecurring)) {
                            recurDuration = String.valueOf(paymentBasicConfig.get("recurDuration"));
                            if (recurDuration != null && !"".equals(recurDuration)) {
                                try {
                                    String[] durationParts = recurDuration.split("-");
                                    int duration = 0;
                                    try {
                                        duration = Integer.parseInt(durationParts[0]);
                                    } catch (Exception ex) {
                                        PaymentFeatureException pfe = new PaymentFeatureException("Recurring duration has not been specified", 8);
                                        pfe.addValue("Recurring duration", recurDuration);
                                        pfe.constructDisplayMessage(request, "zc.formedit.pmtrecurnotspecified");
                                        throw pfe;
                                    }
                                    // A value without a dash, such as "3", makes this index throw.
                                    // The generic catch below only logs it, so RECUR_DURATION
                                    // keeps its earlier value. A unit other than D, W, M or Y also
                                    // sets nothing.
                                    String unit = durationParts[1];
                                    if ("D".equals(unit)) {
                                        if (duration < 1 || duration > 90) {
                                            PaymentFeatureException pfe = new PaymentFeatureException("Recurring duration should be between 1 and 90 days", 8);
                                            pfe.addValue("Recurring duration", recurDuration);
                                            pfe.constructDisplayMessage(request, "zc.formedit.pmtrecurdaylimit");
                                            throw pfe;
                                        }
                                        paymentBasicConfigRow.set("RECUR_DURATION", recurDuration);
                                    } else if ("W".equals(unit)) {
                                        if (duration < 1 || duration > 52) {
                                            PaymentFeatureException pfe = new PaymentFeatureException("Recurring duration should be between 1 and 52 weeks", 8);
                                            pfe.addValue("Recurring duration", recurDuration);
                                            pfe.constructDisplayMessage(request, "zc.formedit.pmtrecurweeklimit");
                                            throw pfe;
                                        }
                                        paymentBasicConfigRow.set("RECUR_DURATION", recurDuration);
                                    } else if ("M".equals(unit)) {
                                        if (duration < 1 || duration > 24) {
                                            PaymentFeatureException pfe = new PaymentFeatureException("Recurring duration should be between 1 and 24 months", 8);
                                            pfe.addValue("Recurring duration", recurDuration);
                                            pfe.constructDisplayMessage(request, "zc.formedit.pmtrecurmonthlimit");
                                            throw pfe;
                                        }
                                        paymentBasicConfigRow.set("RECUR_DURATION", recurDuration);
                                    } else if ("Y".equals(unit)) {
                                        if (duration < 1 || duration > 5) {
                                            PaymentFeatureException pfe = new PaymentFeatureException("Recurring duration should be between 1 and 5 years", 8);
                                            pfe.addValue("Recurring duration", recurDuration);
                                            pfe.constructDisplayMessage(request, "zc.formedit.pmtrecuryearlimit");
                                            throw pfe;
                                        }
                                        paymentBasicConfigRow.set("RECUR_DURATION", recurDuration);
                                    }
                                } catch (PaymentFeatureException pfe) {
                                    throw pfe;
                                } catch (Exception e) {
                                    LOGGER.log(Level.SEVERE,"Exception", e);
                                }
                            } else {
                                paymentBasicConfigRow.set("RECUR_DURATION", null);
                            }
                        } else {
                            paymentBasicConfigRow.set("RECUR_DURATION", null);
                        }

                        // findRow decides add or update, because both rows may be new or may have
                        // been loaded with the configuration.
                        if (paymentConfigDetails.findRow(paymentItemConfigRow) == null) {
                            paymentConfigDetails.addRow(paymentItemConfigRow);
                        } else {
                            paymentConfigDetails.updateRow(paymentItemConfigRow);
                        }

                        if (paymentConfigDetails.findRow(paymentBasicConfigRow) == null) {
                            paymentConfigDetails.addRow(paymentBasicConfigRow);
                        } else {
                            paymentConfigDetails.updateRow(paymentBasicConfigRow);
                        }

                        break;
                }

                //Deleting existing attributes mapping
                Criteria paymentConfigCr = new Criteria(new Column("Pmt_Item_Attr_Config", "ITEM_CONFIG_ID"), paymentItemConfigId, 0);
                // Every existing attribute mapping of the item config is removed in memory and
                // rebuilt from the submitted list. An attribute left out of the list is therefore
                // deleted on the next save.
                paymentConfigDetails.deleteRows("Pmt_Item_Attr_Config", paymentConfigCr);

                // Entries without attributeFormComponentId are skipped, which leaves that service
                // attribute unmapped; no row is written for it.
                JSONArray paymentAttributesList = paymentConfig.getJSONArray("paymentAttributesList");

                for (int i = 0; i < paymentAttributesList.length(); i++) {
                    JSONObject paymentAttr = paymentAttributesList.getJSONObject(i);
                    Row paymentItemAttrConfig;

                    paymentItemAttrConfig = new Row("Pmt_Item_Attr_Config");
                    paymentItemAttrConfig.set("ITEM_CONFIG_ID", paymentItemConfigId);

                    Column formCompIdCol = new Column("Form_Component", "FORM_COMPONENT_ID");
                    //Allowing empty field to be present for attribute mapping
                    if (paymentAttr.has("attributeFormComponentId")) {

                        Criteria formCompIdCt = new Criteria(formCompIdCol, Long.valueOf(paymentAttr.get("attributeFormComponentId").toString()), 0);
                        Row attrFormComponentRow = formDetails.getRow("Form_Component", formCompIdCt);

                        // A mapped component must belong to one of the loaded forms, otherwise
                        // code 3 is thrown. "description" is reported as "donation remark" for
                        // donations and as "item description" otherwise. The label then picks a
                        // localized message argument; for example, "quantity" uses
                        // zc.formedit.paymentquantity, and an unlisted name such as "currency"
                        // uses zc.formedit.paymentfields.
                        if (attrFormComponentRow == null) {
                            PaymentFeatureException pfe = new PaymentFeatureException("Invalid form component", 3);
                            pfe.addValue("formComponentId", Long.valueOf(paymentAttr.get("attributeFormComponentId").toString()));
                            if ("description".equals(String.valueOf(paymentAttr.get("serviceAttributeName")))) {
                                if (basicPaymentType.equals(DONATION_TYPE)) {
                                    pfe.addValue("serviceAttrName", "donation remark");
                                } else {
                                    pfe.addValue("serviceAttrName", "item description");
                                }
                            } else {
                                pfe.addValue("serviceAttrName", String.valueOf(paymentAttr.get("serviceAttributeName")));
                            }

                            String[] arg = {};
                            if ("item description".equals(pfe.getValue("serviceAttrName"))) {
                                arg = new String[]{AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentitemdescription")};
                            } else if ("donation remark".equals(pfe.getValue("serviceAttrName"))) {
                                arg = new String[]{AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentdonationremark")};
                            } else if ("amount".equals(pfe.getValue("serviceAttrName"))) {
                                arg = new String[]{AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentamount")};
                            } else if ("quantity".equals(pfe.getValue("serviceAttrName"))) {
                                arg = new String[]{AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentquantity")};
                            } else {
                                arg = new String[]{AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.formedit.paymentfields")};
                            }

                            pfe.constructDisplayMessage(request, "zc.formedit.paymentspecifyvalidfc", (Object[]) arg);
                            throw pfe;
                        }
                        paymentItemAttrConfig.set("ATTR_FORM_COMPONENT", Long.valueOf(paymentAttr.get("attributeFormComponentId").toString()));
                        paymentItemAttrConfig.set("SERVICE_ATTR_NAME", String.valueOf(paymentAttr.get("serviceAttributeName")));

                        paymentConfigDetails.addRow(paymentItemAttrConfig);
                    }
                }

                // A single save writes the account, WPS, form, item, basic and attribute rows
                // together. The history form wiring that follows uses the payment form at index 0.
                AppCreatorUtil.getPersistence().update(paymentConfigDetails);

                //Creating a Payment Transaction Form if not present and adding a tracking component to the base form
                addTransactionHistoryTables(request, (Long) formList.get(0), isScriptImport, populateRequest);
            }
        }
    }

    /**
     * Makes sure payment history can be recorded for a form. It finds or creates the hidden
     * tracking application and its PayPal WPS history form with a view. It then gives the paid
     * form a lookup component that points at the history form's record link id; an old component
     * pointing elsewhere is deleted first. Unless isScriptImport is set, it adds that component to
     * the paid form's auto view and links a subview of the history form into it. It always ends by
     * running the migration for the hidden application.
     */
    public static void addTransactionHistoryTables(HttpServletRequest request, Long formID, boolean isScriptImport,CreatorRequest populateRequest) throws Exception {
        String ownerZuid = null;
        if (request != null) {
            ownerZuid = (String) request.getAttribute("sharedBy");
        } else {
            ownerZuid = String.valueOf(AppCreatorUtil.getOwnerZuid());
        }
        // The owner's time zone and the dd-MMM-yyyy date format are used only when the hidden
        // application has to be created.
        String userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(ownerZuid);
        String dateFormat = "dd-MMM-yyyy";

        // The hidden application is found by name. When it is missing, it is created as private
        // with APP_TYPE 4, and the update is saved before its id and link name are read.
        Long appId = AppCreatorUtil.getAppId(PAYMENT_HIDDEN_APPNAME,false);
        String appLinkName = "";
        if (appId == null) {
            long layoutID = Long.parseLong(AppCreatorUtil.createLayout().toString());
            Hashtable appHash = AppCreatorUtil.createApplication(layoutID, PAYMENT_HIDDEN_APPNAME, "", ownerZuid, "private", true, dateFormat, ownerZuid, userTimeZone, null, "Paypal WPS History");
            DataObject appDO = (DataObject) appHash.get("DataObject");
            Row webAppRow = appDO.getRow("WebApplication");
            webAppRow.set("APP_TYPE", 4);
            appDO.updateRow(webAppRow);
            AppCreatorUtil.getPersistence().update(appDO);
            appId = (Long) webAppRow.get("APPLICATION_ID");
            appLinkName = (String) webAppRow.get("LINK_NAME");
        } else {
            appLinkName = AppCreatorUtil.getAppLinkName(appId);
        }

        // Org accounts also get default teams and roles for the hidden application, and the
        // current user is added with role "CEO", the "Administrator" profile and active status,
        // then set as the org app owner.
        if (populateRequest.getIsOrg()) {
            Long loginUserId = AppCreatorAuthUtil.getUserID(String.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()));
            LOGGER.log(Level.SEVERE, "IAM ZUID :: {0}, LOGIN USERID :: {1}", new Object[]{CreatorIAMUtil.getCurrentUser().getZuid(), loginUserId});
            OrgUtil.populateDefaultTeamsAndRoles(appId, loginUserId);
            String roleName = "CEO";
            LOGGER.log(Level.SEVERE, ":::Login User ID Final::::" + loginUserId + ":::::::::::::::::");
            OrgUtil.addAppUser(loginUserId, appId, appLinkName, roleName, "Administrator", "Active");
            OrgUtil.addOrUpdateOrgAppOwner(appId, loginUserId);
        }

        // The tracking configuration is a global table with one row per TRACKING_FORM_TYPE. The
        // row for PayPal WPS decides whether the history form already exists.
        DataObject paymentTrackingFormsDO = getPaymentTrackingFormConfig();

        Column pmtServiceTypeCol = new Column("Pmt_Tracking_Form_Config", "TRACKING_FORM_TYPE");
        String paymentTrackingFormName = "";
        Criteria serviceTypeCt = new Criteria(pmtServiceTypeCol, PAYPAL_WPS_PAYMENT_TYPE, 0);
        Row pmtTrackingFormRow = paymentTrackingFormsDO.getRow("Pmt_Tracking_Form_Config", serviceTypeCt);

        Long pmtTrackingFormID = null;
        Long newviewid = null;
        if (pmtTrackingFormRow == null) {
            String formName = "Paypal_WPS_History";
            String formDisplayName = "Paypal WPS History";

            // The label name is generated per application and put into the WPS template together
            // with the fixed display name, giving the script that addNewContent turns into a form.
            String labelName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, formName, "form");
            String genScript = String.format(PAYPAL_WPS_TRACKING_FORM_CODE, labelName, formDisplayName);

            Boolean extScriptImport = true;
            // The script-import flag is cleared while addNewContent runs and is set back to true
            // afterwards only if it was true on entry.
            if ((Boolean) AppScriptUtil.isScriptImport.get()) {
                extScriptImport = false;
                AppScriptUtil.isScriptImport.set(false);
            }
            Hashtable formVals = PopulatePageData.addNewContent(request, appId, genScript, ownerZuid,populateRequest,FormEnums.FormCategory.NORMAL_FORM.getFormCategory());

            if (!extScriptImport) {
                AppScriptUtil.isScriptImport.set(true);
            }

            DataObject dataObject = (DataObject) formVals.get("dataobject");
            Row formRow = dataObject.getRow("Form");
            // The new form's table gets the nullable 500-character commit message column right
            // after the form is created.
            String tableName=AppCreatorUtil.getFormTableName((Long) formRow.get("FORM_ID"));
            AlterTableQuery alQuery = new AlterTableQueryImpl(tableName, ZC_ON_COMMIT_MSGS_COL, 1);
            alQuery.setNullable(true);
            alQuery.setDataType("CHAR");
            alQuery.setMaxLength(500);
            AppCreatorUtil.getPersistence().alterTable(alQuery);
            pmtTrackingFormID = (Long) formRow.get("FORM_ID");
            Row pgCompRow = dataObject.getRow("Page_Component");
            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
            // A view named "Paypal WPS History View" is created on the new form. Its id is kept so
            // that the subview added to the paid form's view can link to it.
            DataObject vdobj = zcBean.addNewView(appId, pmtTrackingFormID, (Long) pgCompRow.get("PAGE_ID"), ownerZuid, formDisplayName + " View", false, false, false, false, false, 1, 10, -1l, 0l, true, true, true, null, "", null, null);
            Row vrow = vdobj.getFirstRow("AppCreator_Views");

            newviewid = (Long) vrow.get("VIEW_ID");

            // The new config row goes into the data object loaded above and is saved by the update
            // after this if/else.
            pmtTrackingFormRow = new Row("Pmt_Tracking_Form_Config");
            pmtTrackingFormRow.set("TRACKING_FORM_TYPE", PAYPAL_WPS_PAYMENT_TYPE);
            pmtTrackingFormRow.set("TRACKING_FORM_ID", formRow.get("FORM_ID"));

            paymentTrackingFormsDO.addRow(pmtTrackingFormRow);
        } else {
            // TRACKING_FORM_ID is used as the form id. The form's auto view is reused; only when
            // there is none is a new view created with the same naming.
            Long pageCompId = (Long) pmtTrackingFormRow.get("TRACKING_FORM_ID");
            paymentTrackingFormName = "Paypal WPS History";

            pmtTrackingFormID = pageCompId;
            DataObject viewDobj = AppCreatorUtil.getAutoViewDtls(pageCompId);

            Row autoViewRow = viewDobj.getRow("Form_To_View");

            if (autoViewRow != null) {
                newviewid = (Long) autoViewRow.get("VIEW_ID");
            } else {
                Long pageId = AppCreatorUtil.getPageIdForForm(pageCompId);
                ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
                DataObject vdobj = zcBean.addNewView(appId, pageCompId, pageId, ownerZuid, paymentTrackingFormName + " View", false, false, false, false, false, 1, 10, -1l, 0l, true, true, true, null, "", null, null);
                Row vrow = vdobj.getFirstRow("AppCreator_Views");

                newviewid = (Long) vrow.get("VIEW_ID");
            }
        }
        // Saves the new tracking row. On the existing-form path the data object is unchanged.
        AppCreatorUtil.getPersistence().update(paymentTrackingFormsDO);

        //isScriptImport is false means that the request is received by the browser so we can updated the view
        Long paymentIdFormCompId = AppScriptUtil.getFormCompIDFromLabel(pmtTrackingFormID, PAYMENT_ID_FIELD);
        // Looks up components by label: payment_id and the record link id on the history form, and
        // the payment component on the paid form. The last one is null when the form has never
        // been wired.
        Long recLinkIdFormCompId = AppScriptUtil.getFormCompIDFromLabel(pmtTrackingFormID, DataModelConstants.LABEL_RECORDLINKID);
        Long zcPaymentFCId = AppScriptUtil.getFormCompIDFromLabel(formID, DataModelConstants.LABEL_ZC_PAYMENT);
        DataObject trackingComponentDO;
        Row formSelectOptionRow;
        Row formComponentRow;
        boolean createNewFC=true;
        LOGGER.log(Level.FINE,":::PaymnetFeatureUtil  pmtTrackingFormID::"+pmtTrackingFormID+"::::");
        LOGGER.log(Level.FINE,":::PaymnetFeatureUtil  zcPaymentFCId::"+zcPaymentFCId+"::::");
        LOGGER.log(Level.FINE,":::PaymnetFeatureUtil  recLinkIdFormCompId::"+recLinkIdFormCompId+"::::");
        LOGGER.log(Level.FINE,":::PaymnetFeatureUtil  paymentIdFormCompId::"+paymentIdFormCompId+"::::");
        // An existing payment component is kept only if its select option already references the
        // history form's record link id. For example, one that references the payment_id component
        // is deleted and rebuilt.
        if(zcPaymentFCId!=null){
            trackingComponentDO = AppCreatorUtil.getFormCompDetails(zcPaymentFCId, 102);
            formComponentRow = trackingComponentDO.getRow("Form_Component");
            formSelectOptionRow = trackingComponentDO.getRow("Form_Select_Option");
            Long refFormCompId = (Long) formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
            LOGGER.log(Level.FINE,":::PaymnetFeatureUtil  refFormCompId::"+refFormCompId+"::::");

            // old tracking form component points to other than payment id
            //It must point to recordlinkid irrespective of service type.
            if(!refFormCompId.equals(recLinkIdFormCompId)){
                trackingComponentDO.deleteRow(formComponentRow);
                AppCreatorUtil.getPersistence().update(trackingComponentDO);
                LOGGER.log(Level.FINE,":::PaymnetFeatureUtil  trackingComponentDO::Deletion:::");
            }else{
                createNewFC=false;
            }
        }
        // Builds the hidden lookup component as one set of rows: Form_Component (sequence -7, type
        // 13), Form_Select, Form_Multi_Select, Form_SubForm_Field and Form_Select_Option
        // referencing the record link id. Each row takes FORM_COMPONENT_ID from the unsaved
        // Form_Component row, so one update writes them consistently.
        if(createNewFC) {
            LOGGER.log(Level.FINE,":::PaymnetFeatureUtil  Creating Payment Components for Form::");
            trackingComponentDO = new WritableDataObject();
            formComponentRow = new Row("Form_Component");
            formComponentRow.set("DESCRIPTION", "");
            formComponentRow.set("SEQUENCE_NUMBER", -7);
            Timestamp creationTime = new Timestamp(System.currentTimeMillis());
            formComponentRow.set("CREATION_TIME", creationTime);
            formComponentRow.set("DISPLAY_COLUMN", 1);
            formComponentRow.set("LABEL_NAME", DataModelConstants.LABEL_ZC_PAYMENT);
            formComponentRow.set("FORM_ID", formID);
            formComponentRow.set("DISPLAY_NAME", DataModelConstants.DISPLAY_ZC_PAYMENT);
            formComponentRow.set("IS_HIDDEN", 0);
            formComponentRow.set("VISIBILITY_TYPE", 1);
            formComponentRow.set("IS_PRIMARY", 0);
            formComponentRow.set("COMPONENT_TYPE", 13);
            formComponentRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(13));
            formComponentRow.set("IS_MANDATORY", 0);
            formComponentRow.set("IS_UNIQUE", false);
            formComponentRow.set("HEIGHT", null);
            formComponentRow.set("WIDTH", null);

            trackingComponentDO.addRow(formComponentRow);

            Row formSelChkRow = new Row("Form_Select");
            Row formMultiSelRow = new Row("Form_Multi_Select");
            formSelChkRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
            formSelChkRow.set("SELECT_TYPE", 4);
            formSelChkRow.set("SORT_ENABLED", false);

            formMultiSelRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
            formMultiSelRow.set("DISPLAY_TYPE", 97);

            trackingComponentDO.addRow(formSelChkRow);
            trackingComponentDO.addRow(formMultiSelRow);

            Row formSubFormFeldRow = new Row("Form_SubForm_Field");
            formSubFormFeldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
            trackingComponentDO.addRow(formSubFormFeldRow);

            formSelectOptionRow = null;

            formSelectOptionRow = new Row("Form_Select_Option");
            formSelectOptionRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
            formSelectOptionRow.set("REF_FORM_COMPONENT_ID", recLinkIdFormCompId);
            LOGGER.log(Level.FINE,":::PaymnetFeatureUtil  FORM_SELECT_OPTION get(FORM_COMPONENT.FORM_COMPONENT_ID):"+formComponentRow.get("FORM_COMPONENT_ID")+":::::::::");
            trackingComponentDO.addRow(formSelectOptionRow);
            LOGGER.log(Level.FINE,":::PaymnetFeatureUtil  final DO:::trackingComponentDO::"+trackingComponentDO+":::::::::");
            AppCreatorUtil.getPersistence().update(trackingComponentDO);

            // The paid form's auto view supplies the view and its first subview.
            // addViCompForAutoView adds the new component as a column, and the save that follows
            // must come before the query below, which reloads that component row.
            if (!isScriptImport) {
                DataObject viewDobj = AppCreatorUtil.getAutoViewDtls(formID);
                Row autoViewRow = viewDobj.getRow("Form_To_View");

                Long viewId = null;
                Long subViewId = null;

                if (autoViewRow != null) {
                    viewId = (Long) autoViewRow.get("VIEW_ID");
                    Row subViRow = viewDobj.getRow("Sub_View");
                    subViewId = (Long) subViRow.get("SUBVIEW_ID");
                }
                if (viewId != null) {
                    AppCreatorUtil.addViCompForAutoView(viewId, subViewId, formComponentRow, trackingComponentDO, DataModelConstants.DISPLAY_ZC_PAYMENT, false);
                }
                AppCreatorUtil.getPersistence().update(trackingComponentDO);

                // Loads, for each auto view of the paid form, the subview with VIEW_ORDER 1
                // together with its components. Each such subview gets a linked subview of the
                // history form.
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_To_View"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.addJoin(new Join("Form_To_View", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
                selectQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 2));
                Criteria autoViewCrit = new Criteria(new Column("Form_To_View", "FORM_ID"), formID, 0);
                autoViewCrit = autoViewCrit.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), 1, 0));
                selectQuery.setCriteria(autoViewCrit);

                DataObject subviewdobj = AppCreatorUtil.getPersistence().get(selectQuery);

                Iterator itr = subviewdobj.getRows("Sub_View");
                while (itr.hasNext()) {
                    Row subrow = (Row) itr.next();
                    Long viewid = (Long) subrow.get("VIEW_ID");
                    Long subviewid = (Long) subrow.get("SUBVIEW_ID");

                    // Sorted on VIEW_ORDER with the ascending flag false and limited to one row to
                    // read the top order. The new subview takes the next number; with orders 1 and
                    // 2 present, it gets 3.
                    SelectQuery viewOrderQuery = new SelectQueryImpl(new Table("Sub_View"));
                    viewOrderQuery.addSelectColumn(new Column(null, "*"));
                    viewOrderQuery.setCriteria(new Criteria(new Column("Sub_View", "VIEW_ID"), viewid, 0));
                    viewOrderQuery.addSortColumn(new SortColumn("Sub_View", "VIEW_ORDER", false));
                    viewOrderQuery.setRange(new Range(1, 1));

                    int vieworder = (Integer) AppCreatorUtil.getPersistence().get(viewOrderQuery).getRow("Sub_View").get("VIEW_ORDER");

                    // The new Sub_View shows the history form in the same view. SubView_Path joins
                    // the local subview to it through the payment component, and the component's
                    // SubView_Components row is moved onto the new subview and onto the payment_id
                    // component.
                    Row subviwrow = new Row("Sub_View");
                    Row subviwpathrow = new Row("SubView_Path");
                    Criteria crit3 = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), (Long) formComponentRow.get("FORM_COMPONENT_ID"), 0);
                    Row subviwcomprow = subviewdobj.getRow("SubView_Components", crit3);

                    subviwrow.set("FORM_ID", pmtTrackingFormID);
                    subviwrow.set("VIEW_ID", viewid);
                    subviwrow.set("VIEW_ORDER", vieworder + 1);

                    // Each new or changed row is placed in the tracking data object through
                    // AppCreatorUtil.removeAndAddToGlobal and saved by the update after the loop.
                    AppCreatorUtil.removeAndAddToGlobal(trackingComponentDO, subviwrow);

                    subviwpathrow.set("LOCAL_SUBVIEW_ID", subviewid);
                    subviwpathrow.set("REFERENCE_SUBVIEW_ID", subviwrow.get("SUBVIEW_ID"));
                    subviwpathrow.set("MAPPING_SELECT_COMPONENT", formComponentRow.get("FORM_COMPONENT_ID"));

                    AppCreatorUtil.removeAndAddToGlobal(trackingComponentDO, subviwpathrow);

                    subviwcomprow.set("SUBVIEW_ID", subviwrow.get("SUBVIEW_ID"));
                    subviwcomprow.set("FORM_COMPONENT_ID", paymentIdFormCompId);

                    AppCreatorUtil.removeAndAddToGlobal(trackingComponentDO, subviwcomprow);

                    // links the new view component to the tracking form's view
                    Row linktoviewrow = new Row("Linked_View_Components");
                    // Links the moved component to the history form's view, so its cell points at
                    // that view. newviewid is set on every path above.
                    if (newviewid != null) {
                        linktoviewrow.set("SUBVIEW_COMPONENT_ID", subviwcomprow.get("SUBVIEW_COMPONENT_ID"));
                        linktoviewrow.set("VIEW_COMPONENT_ID", subviwcomprow.get("VIEW_COMPONENT_ID"));
                        linktoviewrow.set("LINKED_TO", newviewid);

                        AppCreatorUtil.removeAndAddToGlobal(trackingComponentDO, linktoviewrow);

                    }
                }
                AppCreatorUtil.getPersistence().update(trackingComponentDO);
            }
        }
        // Runs for the hidden application on every call, whether or not a component was created.
        CreatorFiveMigrationBean migrationBean = CreatorFiveMigration.getInstance(ownerZuid);
        migrationBean.runMigrationForApp(appId);
    }

    /**
     * Returns every tracking form row, sorted by TRACKING_FORM_TYPE. It is shared by
     * addTransactionHistoryTables, getTrackingFormIds and getTrackingFormId.
     */
    public static DataObject getPaymentTrackingFormConfig() throws DataAccessException {
        SelectQuery paymentTrackingFormsQuery = new SelectQueryImpl(new Table("Pmt_Tracking_Form_Config"));
        Column selColumn = new Column("Pmt_Tracking_Form_Config", "*");
        paymentTrackingFormsQuery.addSelectColumn(selColumn);
        SortColumn sortCol = new SortColumn(new Column("Pmt_Tracking_Form_Config", "TRACKING_FORM_TYPE"), true);
        paymentTrackingFormsQuery.addSortColumn(sortCol);

        DataObject paymentTrackingFormsDO = AppCreatorUtil.getPersistence().get(paymentTrackingFormsQuery);
        return paymentTrackingFormsDO;
    }

    /**
     * Collects all account emails in PAYPAL_ACCOUNT_ID order. getDefaultFormPaymentSettings takes
     * the last one; for ids 3 and 7, that is the email of account 7.
     */
    public static List getAllPaypalAccountEmailIds() throws DataAccessException {
        SelectQuery paypalAccountQuery = new SelectQueryImpl(new Table("Paypal_Account_Config"));
        Column selColumn = new Column("Paypal_Account_Config", "*");
        paypalAccountQuery.addSelectColumn(selColumn);
        SortColumn sortCol = new SortColumn(new Column("Paypal_Account_Config", "PAYPAL_ACCOUNT_ID"), true);
        paypalAccountQuery.addSortColumn(sortCol);

        DataObject paypalAccountDO = AppCreatorUtil.getPersistence().get(paypalAccountQuery);
        Row paypalAccountRow;

        List paypalAccounts = new ArrayList();
        Iterator paypalAccountItr = paypalAccountDO.getRows("Paypal_Account_Config");
        while (paypalAccountItr.hasNext()) {
            paypalAccountRow = (Row) paypalAccountItr.next();
            paypalAccounts.add(paypalAccountRow.get("PAYPAL_ACCOUNT_EMAIL"));
        }

        return paypalAccounts;
    }

    /**
     * Returns null when no account has that id.
     */
    public static Row getPaypalAccountRow(Long paypalAccountId) throws DataAccessException {
        SelectQuery paypalAccountQuery = new SelectQueryImpl(new Table("Paypal_Account_Config"));
        Column selColumn = new Column("Paypal_Account_Config", "*");
        paypalAccountQuery.addSelectColumn(selColumn);

        Column accountIdCol = new Column("Paypal_Account_Config", "PAYPAL_ACCOUNT_ID");
        Criteria accountIdCt = new Criteria(accountIdCol, paypalAccountId, 0);
        paypalAccountQuery.setCriteria(accountIdCt);
        DataObject paypalAccountDO = AppCreatorUtil.getPersistence().get(paypalAccountQuery);
        Row existingAccountRow = paypalAccountDO.getRow("Paypal_Account_Config");

        return existingAccountRow;
    }

    /**
     * Matches the email exactly and returns the first matching row, or null.
     * savePaymentConfiguration uses it to reuse an existing account for an email.
     */
    public static Row getPaypalAccountRow(String paypalAccountEmail) throws DataAccessException {
        SelectQuery paypalAccountQuery = new SelectQueryImpl(new Table("Paypal_Account_Config"));
        Column selColumn = new Column("Paypal_Account_Config", "*");
        paypalAccountQuery.addSelectColumn(selColumn);

        Column accountEmailCol = new Column("Paypal_Account_Config", "PAYPAL_ACCOUNT_EMAIL");
        Criteria accountEmailCt = new Criteria(accountEmailCol, paypalAccountEmail, 0);
        paypalAccountQuery.setCriteria(accountEmailCt);
        DataObject paypalAccountDO = AppCreatorUtil.getPersistence().get(paypalAccountQuery);
        Row existingAccountRow = paypalAccountDO.getRow("Paypal_Account_Config");

        return existingAccountRow;
    }

    /**
     * Loads the Pmt_Config_Pers personality for one config id: the config row with its related
     * account, form, basic and attribute rows. An unknown id gives an empty data object.
     */
    public static DataObject getPaymentConfigDO(Long paymentConfigId, String sharedBy) throws DataAccessException {

        Column paymentConfigIdCol = new Column("Pmt_Config", "PMT_CONFIG_ID");
        Criteria paymentConfigIdCr = new Criteria(paymentConfigIdCol, paymentConfigId, 0);

        SelectQuery paymentConfigQry = QueryConstructor.getForPersonality("Pmt_Config_Pers", paymentConfigIdCr);

        DataObject paymentConfigDetails = AppCreatorUtil.getPersistence().get(paymentConfigQry);
        return paymentConfigDetails;
    }

    /**
     * Same personality query, selected by the paid form's id through Pmt_Form_Config.
     */
    public static DataObject getPaymentConfigDOByFormId(Long formId) throws DataAccessException {

        Column formIdCol = new Column("Pmt_Form_Config", "FORM_ID");
        Criteria formIdCr = new Criteria(formIdCol, formId, 0);

        SelectQuery paymentConfigQry = QueryConstructor.getForPersonality("Pmt_Config_Pers", formIdCr);

        DataObject paymentConfigDetails = AppCreatorUtil.getPersistence().get(paymentConfigQry);
        return paymentConfigDetails;
    }

    /**
     * Returns the form's Pmt_Config row, or null when the form has no payment configuration.
     */
    public static Row getPaymentConfigRowByFormId(Long formId) throws DataAccessException {
        Column formIdCol = new Column("Pmt_Form_Config", "FORM_ID");
        Criteria formIdCr = new Criteria(formIdCol, formId, 0);

        SelectQuery paymentConfigQry = QueryConstructor.getForPersonality("Pmt_Config_Pers", formIdCr);

        DataObject paymentConfigDetails = AppCreatorUtil.getPersistence().get(paymentConfigQry);
        Row paymentConfigRow = paymentConfigDetails.getRow("Pmt_Config");

        return paymentConfigRow;
    }


    /**
     * Returns config ids joined with their form ids for the given forms. The criteria are built
     * from the id array, so many forms are checked in one query.
     */
    public static DataObject getPaymentConfigObjByFormIds(List<Long> formIds) throws DataAccessException {
        SelectQuery paymentConfigQuery = new SelectQueryImpl(new Table("Pmt_Config"));

        paymentConfigQuery.addSelectColumn(new Column("Pmt_Config", "PMT_CONFIG_ID"));
        paymentConfigQuery.addSelectColumn(new Column("Pmt_Form_Config","PMT_CONFIG_ID"));
        paymentConfigQuery.addSelectColumn(new Column("Pmt_Form_Config","FORM_ID"));
        paymentConfigQuery.addJoin(new Join(new Table("Pmt_Config"), new Table("Pmt_Form_Config"), new String[] { "PMT_CONFIG_ID" }, new String[] { "PMT_CONFIG_ID" }, 2));

        paymentConfigQuery.setCriteria(ZCCriteria.get(new Column("Pmt_Form_Config", "FORM_ID"), formIds.toArray(), 8));

        DataObject paymentConfigObj = AppCreatorUtil.getPersistence().get(paymentConfigQuery);

        return paymentConfigObj;
    }


    /**
     * Runs one query per application. Null ids are skipped, and an application counts as soon as
     * any of its forms has a configuration row, enabled or not.
     */
    public static Set<Long> getAppIdsWithC4Payment(Set<Long> allAppIds) throws Exception {
        Set<Long> appIdsWithC4Payment = new HashSet<>();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        for(Long appId : allAppIds){
            if(appId!=null){
                List<Long> formIds = mmb.getApplication(appId).getFormIds();
                DataObject paymentObj = getPaymentConfigObjByFormIds(formIds);
                if(!paymentObj.isEmpty()){
                    appIdsWithC4Payment.add(appId);
                }
            }
        }
        return appIdsWithC4Payment;
    }

    /**
     * Builds JSON keyed by application id as text. Each entry holds appName and a c4payment object
     * keyed by form id as text, and each form entry holds formName and a form builder formUrl. All
     * forms are checked in one query, and an application entry is created only on its first
     * matching form. Applications without forms are skipped by the size guard.
     */
    public static JSONObject getC4PaymentFormDetailsByAppIds(Set<Long> allAppIds) throws Exception {

        JSONObject appDetailsWithC4Payment = new JSONObject();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        List<Long> allFormIds = new ArrayList<>();

        for(Long appId : allAppIds){
            if(appId!=null){
                allFormIds.addAll(mmb.getApplication(appId).getFormIds());
            }
        }

        if(allFormIds.size()>0){
            DataObject paymentObj = getPaymentConfigObjByFormIds(allFormIds);
            Iterator<Row> paymentConfigRows = paymentObj.getRows("Pmt_Form_Config");

            while(paymentConfigRows.hasNext()){
                Row pmtConfigRow = paymentConfigRows.next();
                Long formId = (Long)pmtConfigRow.get("FORM_ID");

                ZCForm form = (ZCForm)mmb.getForm(formId);
                ZCApplication app = form.getApplication();
                String appId =  String.valueOf(app.getApplicationId());
                //Adding App Name only if it's not already added
                if(!(appDetailsWithC4Payment.has(appId))){
                    JSONObject appJson = new JSONObject();
                    appJson.put("appName", app.getApplicationDisplayName());
                    appJson.put("c4payment", new JSONObject());
                    appDetailsWithC4Payment.put(appId, appJson);
                }

                //adding c4payment form details
                String ownerName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
                JSONObject formDetailJson = new JSONObject();
                formDetailJson.put("formName", form.getDisplayName());
                formDetailJson.put("formUrl", FormBuilderUtil.getFormBuilderUrl(ownerName, app.getApplicationLinkName(), form.getFormLinkName()));

                appDetailsWithC4Payment.getJSONObject(appId).getJSONObject("c4payment").put(String.valueOf(formId), formDetailJson);

            }
        }

        return appDetailsWithC4Payment;
    }


    /**
     * Returns the stored IS_ENABLED value, or false when the form has no configuration.
     */
    public static boolean hasC4Payment(Long formId) throws DataAccessException{
        boolean hasC4Payment = false;
        Row pmtConfigRow = getPaymentConfigRowByFormId(formId);
        if(pmtConfigRow!=null){
           return (Boolean)pmtConfigRow.get("IS_ENABLED");
        }
        return hasC4Payment;
    }


    /**
     * Only an enabled configuration is changed and saved; the other rows are left as they are.
     */
    public static void disableC4Payment(Long formId) throws DataAccessException{

        DataObject paymentObj = getPaymentConfigDOByFormId(formId);
        Row paymentConfigRow = paymentObj.getRow("Pmt_Config");
        if(paymentConfigRow != null && (Boolean)paymentConfigRow.get("IS_ENABLED") == Boolean.TRUE){
            paymentConfigRow.set("IS_ENABLED",false);
            paymentObj.updateRow(paymentConfigRow);
            ZohoCreatorUtil.getPersistenceLite().update(paymentObj);
        }
    }


    /**
     * Maps generic notification keys to service-specific names by position: index i of the first
     * array pairs with index i of the value array, so both must keep the same length and order.
     * For type 1, amount maps to mc_gross and date_format to "HH:mm:ss MMM dd, yyyy z". For type
     * 2, amount maps to transaction[0].amount. Other types return null.
     */
    public static HashMap getCommonPaymentArguments(int serviceType) {
        String[] notificationArgArr = {"payment_id", "environment", "payment_mode", "transaction_id", "payment_date", "payment_status", "amount", "currency_code", "sender_email", "date_format"};
        if(2==serviceType){
            String[] valArr={"payment_id", "environment", "payment_mode", "transaction[0].id", "payment_request_date", "status", "transaction[0].amount", "currencyCode", "senderEmail", "EEE MMMM dd hh:mm:ss z yyyy"} ;
            HashMap argMap = new HashMap();
            for (int i = 0; i < notificationArgArr.length; i++) {
              argMap.put(notificationArgArr[i], valArr[i]);
            }
            return argMap;
        }
       else if(1==serviceType) {
           String[] valArr={"payment_id", "environment", "payment_mode", "txn_id", "payment_date", "payment_status", "mc_gross", "mc_currency", "payer_email", "HH:mm:ss MMM dd, yyyy z"} ;
           HashMap argMap = new HashMap();
           for (int i = 0; i < notificationArgArr.length; i++) {
              argMap.put(notificationArgArr[i], valArr[i]);
           }
           return argMap;
       }
        else {
           return null;
       }
    }


    /**
     * The zc_sharedBy property is required. Handling is passed to the bean that belongs to that
     * owner.
     */
    public static void handlePaymentNotification(Properties prop) throws PaymentFeatureException,Exception{
        String sharedBy = prop.get("zc_sharedBy").toString();
        ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
        zohoBean.handlePaymentNotification(prop);
    }


    /**
     * tableName and colName are used as identifiers, with txID matched against colName. Returns
     * the first matching row, or null when none matches.
     */
    public static Row getPaymentRowByTxId(String tableName,String colName, String txID) throws Exception{

        SelectQuery sq = new SelectQueryImpl(new Table(tableName));

        Column col = new Column(tableName, "*");
        sq.addSelectColumn(col);
        Column cColumn = new Column(tableName, colName);
        Criteria criteria = new Criteria(cColumn, txID, 0);
        sq.setCriteria(criteria);

        DataObject dataObj = AppCreatorUtil.getPersistence().get(sq);
        if(dataObj.isEmpty()){
            return null;
        }else{
            return dataObj.getFirstRow(tableName);
        }

    }


    /**
     * Returns the TRACKING_FORM_ID of every tracking row, in service-type order.
     */
    public static List getTrackingFormIds() throws DataAccessException{
        DataObject pmtTrackingFormDO = getPaymentTrackingFormConfig();
        Iterator pmtTrackingFormItr = pmtTrackingFormDO.getRows("Pmt_Tracking_Form_Config");

        List trackingFormIds = new ArrayList();
        while (pmtTrackingFormItr.hasNext()) {
            Row pmtTrackingFormRow = (Row) pmtTrackingFormItr.next();
            trackingFormIds.add(pmtTrackingFormRow.get("TRACKING_FORM_ID"));
        }
        return trackingFormIds;
    }


    /**
     * Throws PaymentFeatureException code 1, with the requested type attached, when no history
     * form exists for that service type.
     */
    public static Long getTrackingFormId(int paymentServiceType)  throws DataAccessException,Exception{
        DataObject pmtTrackingFormDO = getPaymentTrackingFormConfig();

        //Tracking Form for payment service type specified by the user
        Column paymentServiceTypeCol = new Column("Pmt_Tracking_Form_Config", "TRACKING_FORM_TYPE");
        Criteria paymentServiceTypeCtr = new Criteria(paymentServiceTypeCol, paymentServiceType, 0);
        Row pmtTrackingFormRow = pmtTrackingFormDO.getRow("Pmt_Tracking_Form_Config",paymentServiceTypeCtr);

        if(pmtTrackingFormRow==null){
            PaymentFeatureException pfe = new PaymentFeatureException("Invalid Payment Config", 1);
            pfe.addValue("paymentServiceType", paymentServiceType );
            throw pfe;
        }

        return (Long)pmtTrackingFormRow.get("TRACKING_FORM_ID");
    }


    /**
     * Returns the label names of a form's components. When excludeDefaultFields is set, the
     * criteria are narrowed by SEQUENCE_NUMBER against 0 and COMPONENT_TYPE against 14. The query
     * is built first and its criteria replaced afterwards with the narrowed version.
     */
    public static List getFormFieldsByFormId(Long formId, boolean excludeDefaultFields) throws DataAccessException{
        List<String> tableList = new ArrayList<>();
        tableList.add("Form");
        tableList.add("Form_Component");

        Column formIdCol = new Column("Form", "FORM_ID");
        Criteria formCt = new Criteria(formIdCol, formId, 0);

        SelectQuery sq = QueryConstructor.get(tableList, formCt);

        if(excludeDefaultFields){

            Column seqNoCol = new Column("Form_Component", "SEQUENCE_NUMBER");
            Criteria seqNoCt = new Criteria(seqNoCol, 0, 5);
            formCt = formCt.and(seqNoCt);

            Column compTypeCol = new Column("Form_Component", "COMPONENT_TYPE");
            Criteria compTypeCt = new Criteria(compTypeCol, 14, 1);
            formCt = formCt.and(compTypeCt);

        }
        sq.setCriteria(formCt);

        DataObject formCompsDO = AppCreatorUtil.getPersistence().get(sq);
        Iterator formCompItr = formCompsDO.getRows("Form_Component");
        List formCompsList = new ArrayList();

        while(formCompItr.hasNext()){
            Row formCompRow = (Row)formCompItr.next();
            String labelName = (String)formCompRow.get("LABEL_NAME");
            formCompsList.add(labelName);
        }
        return formCompsList;
    }



    /**
     * Parses the text with srcDateFormat in the JVM default time zone, then formats it in
     * tgtTimeZone with tgtDateFormat plus " HH:mm:ss"; "dd-MMM-yyyy" becomes "dd-MMM-yyyy
     * HH:mm:ss". An unknown zone id makes TimeZone.getTimeZone fall back to GMT. Unparsable text
     * throws ParseException.
     */
    public static String getPaymentDate(String paymentDate, String srcDateFormat, String tgtDateFormat, String tgtTimeZone) throws Exception {

        SimpleDateFormat sdf = new SimpleDateFormat(srcDateFormat);
        Date date = (Date) sdf.parse(paymentDate);

        TimeZone toTimeZone = TimeZone.getTimeZone(tgtTimeZone);
        sdf.setTimeZone(toTimeZone);
        sdf.applyPattern(tgtDateFormat+" HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Reads the form's Page_Component through the cached persistence and returns {COMPONENT_NAME,
     * DISPLAY_NAME}.
     */
    public static String[] getFormNames(Long formID) throws DataAccessException{
        Table table = new Table("Page_Component");
        SelectQuery selectQuery = new SelectQueryImpl(table);
        Criteria cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0);
        selectQuery.setCriteria(cr);
        selectQuery.addSelectColumn(new Column(null, "*"));
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(selectQuery);
        Row pageCompRow = dataObject.getRow("Page_Component");

        String[] formNames={(String)pageCompRow.get("COMPONENT_NAME"),(String)pageCompRow.get("DISPLAY_NAME")};
        return formNames;
    }

    /**
     * Returns the form's saved settings under the same keys that savePaymentConfiguration reads,
     * so the map can be sent back as the edit payload. The PayPal keys are added only for service
     * type 1, the form keys for the form flow, and the basic keys only for BASIC_PAYMENT. A form
     * without configuration gets getDefaultFormPaymentSettings instead.
     */
    public static HashMap getPaymentSettings(Long formID) throws DataAccessException{
        HashMap returnHash = new HashMap();
        DataObject pmtConfigDO = getPaymentConfigDOByFormId(formID);

        Row pmtConfigRow = pmtConfigDO.getRow("Pmt_Config");

        if(pmtConfigRow!=null){
            Integer paymentServiceType = (Integer)pmtConfigRow.get("PMT_SERVICE_TYPE");
            Integer paymentFlowType = (Integer)pmtConfigRow.get("PMT_FLOW_TYPE");

            Boolean isEnabled = (Boolean)pmtConfigRow.get("IS_ENABLED");
            returnHash.put("isDefaultSettings",false);
            returnHash.put("isEnabled", isEnabled);
            //  Basic settings
            returnHash.put("paymentConfigId", pmtConfigRow.get("PMT_CONFIG_ID"));

            returnHash.put("paymentServiceType", paymentServiceType);
            returnHash.put("paymentFlowType", paymentFlowType);
            if(paymentServiceType.equals(PAYPAL_WPS_PAYMENT_TYPE)){
                Row ppWPSPmtConfigRow = pmtConfigDO.getRow("Paypal_WPS_Pmt_Config");
                Long paypalAccountId = (Long)ppWPSPmtConfigRow.get("PAYPAL_ACCOUNT_ID");
                returnHash.put("paypalAccountId", paypalAccountId);
                Row paypalAccountRow = getPaypalAccountRow(paypalAccountId);

                returnHash.put("paypalAccountEmail", paypalAccountRow.get("PAYPAL_ACCOUNT_EMAIL"));
                returnHash.put("environment", ppWPSPmtConfigRow.get("ENVIRONMENT"));
                returnHash.put("currency", ppWPSPmtConfigRow.get("CURRENCY"));
                returnHash.put("needShippingAddr", ppWPSPmtConfigRow.get("NEED_SHIPPING_ADDR"));
                returnHash.put("paypalLanguage", ppWPSPmtConfigRow.get("LANGUAGE"));

            }
            if(paymentFlowType.intValue()==FORM_PMT_FLOW){
                //Form payment flow component.
                Row pmtFormConfigRow = pmtConfigDO.getRow("Pmt_Form_Config");
                Integer itemSoldType = (Integer)pmtFormConfigRow.get("ITEM_SOLD_TYPE");
                returnHash.put("paymentFormId", pmtFormConfigRow.get("FORM_ID"));
                returnHash.put("itemSoldType", itemSoldType);
                switch(itemSoldType){
                    case BASIC_PAYMENT :
                        Row pmtBasicConfigRow = pmtConfigDO.getRow("Pmt_Basic_Config");
                        Long itemConfigId = (Long)pmtBasicConfigRow.get("ITEM_CONFIG_ID");
                        returnHash.put("basicPaymentType",  pmtBasicConfigRow.get("BASIC_PMT_TYPE"));

                        String recurDuration = (String)pmtBasicConfigRow.get("RECUR_DURATION");

                        // Splits the stored duration; "6-M" gives recurDurationValue 6 and
                        // recurUnit "M". Malformed values are logged and all three recur keys are
                        // left out.
                        if(recurDuration!=null && !"".equals(recurDuration)){
                            try{
                                String[] durationParts = recurDuration.split("-");
                                int duration = Integer.parseInt(durationParts[0]);

                                returnHash.put("recurDuration",recurDuration);
                                returnHash.put("recurDurationValue",duration);
                                returnHash.put("recurUnit",durationParts[1]);

                            }
                            catch(Exception e){
                                LOGGER.log(Level.SEVERE,"Exception", e);
                            }
                        }


                        Column itemConfigIdCol = new Column("Pmt_Item_Attr_Config", "ITEM_CONFIG_ID");
                        Criteria itemConfigIdCr = new Criteria(itemConfigIdCol, itemConfigId, 0);

                        // Attribute mappings are keyed by SERVICE_ATTR_NAME. If two rows share a
                        // name, the later one replaces the earlier.
                        Iterator itemAttrConfigItr = pmtConfigDO.getRows("Pmt_Item_Attr_Config", itemConfigIdCr);
                        HashMap pmtBasicAttrMap = new HashMap();
                        while(itemAttrConfigItr.hasNext()){
                            Row itemAttrConfigRow =(Row) itemAttrConfigItr.next();
                            HashMap pmtAttrMap = new HashMap();
                            pmtAttrMap.put("isModifiable",itemAttrConfigRow.get("IS_MODIFIABLE"));
                            pmtAttrMap.put("serviceAttributeName",itemAttrConfigRow.get("SERVICE_ATTR_NAME"));
                            pmtAttrMap.put("attributeFormComponentId",itemAttrConfigRow.get("ATTR_FORM_COMPONENT"));
                            pmtBasicAttrMap.put(itemAttrConfigRow.get("SERVICE_ATTR_NAME"), pmtAttrMap);
                        }
                        returnHash.put("pmtBasicAttrMap",pmtBasicAttrMap);

                        break;
                }
            }
        }
        else{
            returnHash = getDefaultFormPaymentSettings(formID);
        }
        return returnHash;
    }

    /**
     * Defaults for a form with no configuration. The -1 ids mark a new configuration;
     * savePaymentConfiguration parses paymentConfigId through toString, so this Integer -1 arrives
     * as Long -1. Type 1, flow 1, sandbox environment, currency 202 and itemSoldType 3
     * (BASIC_PAYMENT) match the values a save would store.
     */
    public static HashMap getDefaultFormPaymentSettings(Long formID) throws DataAccessException{
        HashMap returnHash = new HashMap();
        returnHash.put("isDefaultSettings",true);
        returnHash.put("isEnabled", false);
        returnHash.put("paymentConfigId", -1);
        returnHash.put("paymentServiceType", 1);
        returnHash.put("paymentFlowType", 1);
        returnHash.put("paypalAccountId", -1);
        returnHash.put("needShippingAddr", false);

        List paypalAccountEmailIds = getAllPaypalAccountEmailIds();
        if(paypalAccountEmailIds.size() > 0){
            returnHash.put("paypalAccountEmail", paypalAccountEmailIds.get(paypalAccountEmailIds.size() - 1));
        }
        else{
            returnHash.put("paypalAccountEmail", "");
        }

        returnHash.put("environment", 1);
        returnHash.put("currency", 202);
        //  Form Payment settings
        returnHash.put("paymentFormId", formID);
        returnHash.put("itemSoldType", 3);
        returnHash.put("basicPaymentType", SIMPLE_PAYMENT_TYPE);
        return returnHash;
    }

    /**
     * Loads component details for one form through PersistenceUtil, sorted by label when labelSort
     * is set.
     */
    public static DataObject getFormComponentDetailsForFormId(Long formID, boolean labelSort) throws DataAccessException{
        Column formIDCol = new Column("Form_Component", "FORM_ID");
        Criteria formCt = new Criteria(formIDCol, formID, 0);

        DataObject formCompDetails = PersistenceUtil.getFormCompDetailsDO(labelSort, Boolean.TRUE, Boolean.TRUE, formCt);
        return formCompDetails;
    }

    /**
     * Builds one map per field of the record in recEditDO, with fieldType, labelName, translated
     * fieldName, formCompID and a display-ready defaultValue string. The base table is named "t_"
     * plus the form id, and its row is the record being shown. The payment lookup component and
     * components with sequence -2104 are skipped. Values are formatted according to
     * COMPONENT_TYPE.
     */
    public static List getFieldDetailsList(DataObject recEditDO,Long formID, String sharedBy, String timeZone, String dateFormat, Long recLinkID) throws Exception {
        List formFieldsList = new ArrayList();
        String baseTblName = "t_" + formID;
        DataObject formCompDetails = FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formID, 0), false, true, true, false);

        Row baseTableRow = recEditDO.getRow(baseTblName);
        Criteria formIDCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);

        Iterator formCompItr = formCompDetails.getRows("Form_Component", formIDCri);
        while (formCompItr.hasNext()) {

            Row formCompRow = (Row) formCompItr.next();
            HashMap fieldPropMap = new HashMap();

            Integer fieldType = (Integer) formCompRow.get("COMPONENT_TYPE");
            Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
            String displayName = (String) formCompRow.get("DISPLAY_NAME");
            String labelName = (String) formCompRow.get("LABEL_NAME");
            String colName = (String) formCompRow.get("COLUMN_NAME");
            Integer sequenceNumber = ((Integer) formCompRow.get("SEQUENCE_NUMBER"));

            if (colName != null && !colName.equals("RECORD_LINK_ID") && !colName.equals("ADDED_USER") && !colName.equals("ADDED_TIME") && !colName.equals("MODIFIED_USER") && !colName.equals("MODIFIED_TIME")) {
                if (FormConstants.IP_FIELDS_LIST.contains(labelName)) {
                }
            }
            // the payment tracking component and fields with sequence number -2104 are not listed
            if(labelName.equals(DataModelConstants.LABEL_ZC_PAYMENT) || sequenceNumber==-2104 ){
                continue;
            }

            fieldPropMap.put("fieldType", fieldType);
            fieldPropMap.put("labelName", labelName);
            // The display name is looked up under the key "FormField.<component id>", with the
            // stored display name as the fallback.
            fieldPropMap.put("fieldName", TranslationUtil.getRebrandValue("FormField." + formCompID.toString(), displayName));
            fieldPropMap.put("formCompID", formCompID);

            String defaultValue = "";

            // Component types not listed below keep an empty defaultValue.
            switch (fieldType) {
                case 1:
                case 3:
                case 4:
                case 18:
                case 20:
                case 21:
                case 24:

                    // Plain values are turned into text by concatenation; a null column leaves the
                    // empty string.
                    if (baseTableRow.get(colName) != null) {
                        defaultValue = baseTableRow.get(colName) + "";
                    }
                    break;

                // Numbers are padded to the field's DECIMAL_LENGTH, and a null value is shown as
                // zero at that length. The currency display text is split by position: characters
                // 0-2 go to currencyDisp and everything from index 4 to currencyName, so the text
                // must keep the "<3-letter code> <name>" shape.
                case 5:
                case 6:
                case 7: {
                    Row formNumFieldRow = formCompDetails.getRow("Form_Number_Field", formCompRow);
                    Row formCurrencyRow = formCompDetails.getRow("Form_Currency", formNumFieldRow);
                    String currencyName;
                    int currencyType, decimalLength;
                    decimalLength = (Integer) formNumFieldRow.get("DECIMAL_LENGTH");
                    if (baseTableRow.get(colName) != null) {
                        defaultValue = baseTableRow.get(colName) + "";
                        if (defaultValue != null && !"".equals(defaultValue)) {
                            defaultValue =AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                        }
                    } else {
                        defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal("0", decimalLength);
                    }

                    if (formCurrencyRow != null) {

                        currencyType = (Integer) formCurrencyRow.get("CURRENCY_TYPE");
                        currencyName = AppCreatorUtil.getCurrencyDisplay(currencyType);

                        fieldPropMap.put("currencyType", currencyType);
                        fieldPropMap.put("currencyName", currencyName.substring(4));
                        fieldPropMap.put("currencyDisp", currencyName.substring(0, 3));

                    }

                    break;
                }

                case 10:
                case 22:
                    Row formDateFieldRow = formCompDetails.getRow("Form_Date_Field", formCompRow);
                    if (formDateFieldRow != null) {
                        fieldPropMap.put("dateFormat", formDateFieldRow.get("FORMAT"));
                    }
                    // Concatenating a null gives the text "null", which the next check filters
                    // out. baseTableRow is non-null at this point, so the stored value is read in
                    // the yyyy-MM-dd pattern.
                    defaultValue = baseTableRow.get(colName) + "";
                    if (defaultValue != null && !"".equals(defaultValue.trim()) && !"null".equals(defaultValue.trim())) {
                        String simpleFormat = baseTableRow != null ? "yyyy-MM-dd" : "dd-MMM-yyyy";
                        defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, fieldType, dateFormat, timeZone, simpleFormat);
                    }
                    break;

                // Lookup fields follow the select option to the referenced component and form,
                // which give the referenced table, column and type. Except for SELECT_TYPE 5, the
                // record's rows in the mapping table supply the referenced primary keys, and those
                // keys narrow the referenced table rows inside recEditDO.
                case 12:
                case 13:

                    Row formSelectRow = formCompDetails.getRow("Form_Select", formCompRow);
                    formCompDetails.getRow("Form_Single_Select", formSelectRow);
                    formCompDetails.getRow("Form_Multi_Select", formSelectRow);

                    Row formSelOptionRow = formCompDetails.getRow("Form_Select_Option", formSelectRow);
                    Long refFormCompID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");

                    Criteria refFormCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompID, 0);
                    Row refFormCompRow = formCompDetails.getRow("Form_Component", refFormCompCri);
                    Row refFormRow = formCompDetails.getRow("Form", refFormCompRow);
                    Criteria formSelPropCri = new Criteria(new Column("Form_Select_Properties", "FORM_COMPONENT_ID"), formSelectRow.get("FORM_COMPONENT_ID"), 0);
                    formCompDetails.getRow("Form_Select_Properties", formSelPropCri);

                    String refTableName = (String) refFormRow.get("TABLE_NAME");
                    String refColName = (String) refFormCompRow.get("COLUMN_NAME");
                    int refCompType = (Integer) refFormCompRow.get("COMPONENT_TYPE");

                    Integer selectType = (Integer) formSelectRow.get("SELECT_TYPE");

                    Criteria refTableCri = null;
                    if (selectType.intValue() != 5) {
                        if (baseTableRow != null) {
                            List refTablePKList = new ArrayList();
                            String refTablePKName = MetaDataUtil.getTableDefinitionByName(refTableName).getPrimaryKey().getColumnList().get(0).toString();
                            String pkName = MetaDataUtil.getTableDefinitionByName(baseTblName).getPrimaryKey().getColumnList().get(0).toString();
                            Long pkValue = (Long) recEditDO.getRow(baseTblName).get(pkName);
                            String mappingTableName = (String) formSelOptionRow.get("TABLE_NAME");
                            Criteria mappingTableCri = new Criteria(new Column(mappingTableName, pkName), pkValue, 0);
                            Iterator mappingTableItr = recEditDO.getRows(mappingTableName, mappingTableCri);

                            while (mappingTableItr.hasNext()) {
                                Row mappingTableRow = (Row) mappingTableItr.next();
                                refTablePKList.add((Long) mappingTableRow.get(refTablePKName));
                            }

                            refTableCri = new Criteria(new Column(refTableName, refTablePKName), AppCreatorUtil.getPrimitiveLongArray(refTablePKList), 8);
                        }
                    }
                    // A single-value lookup shows the first referenced row's value. Dates and
                    // numbers are formatted like direct fields, using the referenced component's
                    // type and decimal length.
                    if (fieldType.intValue() == 12) {

                        Row refTableRow;
                        refTableRow = recEditDO.getRow(refTableName, refTableCri);
                        if (refTableRow != null) {
                            defaultValue = refTableRow.get(refColName) + "";
                        } else {
                            defaultValue = "";
                        }
                        if (!"".equals(defaultValue) && defaultValue != null) {
                            if (refCompType == 10 || refCompType == 22) {
                                defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, refCompType, dateFormat, timeZone, "yyyy-MM-dd");
                            } else if (refCompType == 5 || refCompType == 6 || refCompType == 7) {
                                Row numRow = formCompDetails.getRow("Form_Number_Field", refFormCompRow);
                                int decimalLength = (Integer) numRow.get("DECIMAL_LENGTH");
                                defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                            }

                        }

                    } else {

                        // A multi-value lookup joins each formatted value with ", ", cuts the
                        // string at the last comma and keeps at most 124 characters followed by
                        // "...". For example, "A" and "B" give "A, B". The list of values is also
                        // stored under the field's label name.
                        List selValList = new ArrayList();
                        Iterator itr;
                        String selectedValues = "";

                        if (selValList != null && selValList.size() <= 0) {
                            itr = recEditDO.getRows(refTableName, refTableCri);
                            while (itr.hasNext()) {
                                Row refMulTableRow = (Row) itr.next();
                                defaultValue = refMulTableRow.get(refColName) + "";
                                if (!"".equals(defaultValue) && defaultValue != null) {
                                    if (refCompType == 10 || refCompType == 22) {
                                        defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, refCompType, dateFormat, timeZone, "yyyy-MM-dd");
                                    } else if (refCompType == 5 || refCompType == 6 || refCompType == 7) {
                                        Row numRow = formCompDetails.getRow("Form_Number_Field", refFormCompRow);
                                        int decimalLength = (Integer) numRow.get("DECIMAL_LENGTH");
                                        defaultValue = AppCreatorUtil.getCurrValuesCorrectedToDecimal(defaultValue, decimalLength);
                                    }
                                }

                                selValList.add(defaultValue);
                                selectedValues = selectedValues + defaultValue + ", ";
                                defaultValue = null;
                            }
                            if (selectedValues.lastIndexOf(",") > -1) {
                                selectedValues = selectedValues.substring(0, selectedValues.lastIndexOf(","));
                            }
                            selectedValues = selectedValues.length() > 124 ? selectedValues.substring(0, 124) + "..." : selectedValues;
                        }
                        defaultValue = selectedValues;
                        fieldPropMap.put(labelName, selValList);
                    }

                    break;

                // The expression data type comes from Form_Script_Field or from
                // Form_Script_Workflow, depending on BusinessUtil.isNewPopulation(). Date-time
                // results are parsed with dateFormat plus " HH:mm:ss", moved from the user's zone
                // to the default zone and reformatted for display. Null number and decimal results
                // show as "0" and "0.00"; other types keep the text "null".
                case 15:
                    String expDtype;
                    if (!BusinessUtil.isNewPopulation()) {
                        Row scriptRow = formCompDetails.getRow("Form_Script_Field", formCompRow);
                        expDtype = (String) scriptRow.get("EXP_DATATYPE");
                    } else {
                        Row scriptRow = formCompDetails.getRow("Form_Script_Workflow", formCompRow);
                        expDtype = (String) scriptRow.get("EXP_DATATYPE");
                    }
                    String dType = DataModelConstants.getDataType(expDtype);
                    defaultValue = baseTableRow.get(colName) + "";
                    if (dType.equals(DataModelConstants.DATETIME_TYPE)) {
                        Timestamp ts = null;
                        String toTZone = DataModelConstants.DEFAULTTIMEZONE;
                        ts = DateTimeUtil.getDateObject(defaultValue, dateFormat + " HH:mm:ss");
                        if (ts != null) {
                            ts = DateTimeUtil.convertTimeZone(ts, timeZone, toTZone);
                            defaultValue = DateTimeUtil.handleTimeStampField(ts, fieldType, "dd-MMM-yyyy").toString();//Strictly globalised format
                        }
                        if (defaultValue != null && !"".equals(defaultValue.trim()) && !"null".equals(defaultValue.trim())) {
                            String simpleFormat = baseTableRow != null ? "yyyy-MM-dd" : "dd-MMM-yyyy";
                            defaultValue = DateTimeUtil.getDisplayDateValue(defaultValue, fieldType, dateFormat, timeZone, simpleFormat);
                        }
                    }
                    if (defaultValue == null || defaultValue.equals("null")) {
                        if (dType.equals(DataModelConstants.NUMBER_TYPE)) {
                            defaultValue = "0";
                        } else if (dType.equals(DataModelConstants.DECIMAL_TYPE)) {
                            defaultValue = "0.00";
                        }
                    }
                    break;
            }
            fieldPropMap.put("defaultValue", defaultValue);
            formFieldsList.add(fieldPropMap);
        }
        return formFieldsList;
    }

    /**
     * Reads sharedBy, timeZone and dateFormat from the request attributes and loads the record by
     * RECORD_LINK_ID. Without a record link id, or on any exception (which is logged), the result
     * is an empty list.
     */
    public static List getFieldDetailsList(HttpServletRequest request, Long formID, Long recLinkID) throws Exception {
        List formFieldsList = new ArrayList();
        try {
            String baseTblName = "t_" + formID;
            String sharedBy=(String)request.getAttribute("sharedBy");
            String timeZone=(String)request.getAttribute("timeZone");
            String dateFormat=(String)request.getAttribute("dateFormat");
            DataObject recEditDO = DataAccess.constructDataObject();
            if (recLinkID != null) {
                Criteria recLinkIDCri = new Criteria(new Column(baseTblName, "RECORD_LINK_ID"), recLinkID, 0);
                recEditDO=ViewManager.getActualDataObjectForPage(formID, baseTblName, recLinkIDCri, sharedBy);
               formFieldsList= getFieldDetailsList(recEditDO,formID,sharedBy,timeZone,dateFormat,recLinkID);
            }
        } catch (Exception ex) {
            logException(ex);
        }
        return formFieldsList;
    }


    public static HashMap getAPIVariableMappingFromXml(int paymentServiceType){
        HashMap returnMap = new HashMap();

        String xpathExpression = "/services/service[@type='"+paymentServiceType+"']/apivars/var";

        try {
            NodeList nodeList = (NodeList) paymentFeatureXmlXPath.evaluate(xpathExpression, xmlInputSource, XPathConstants.NODESET);
            for(int i=0; i<nodeList.getLength(); i++){
                Element node = (Element) nodeList.item(i);
                String name = node.getAttribute("name");
                String serviceName = node.getAttribute("servicename");
                returnMap.put(name, serviceName);
            }
        } catch (XPathExpressionException xpee) {
            logException(xpee);
        }

        return returnMap;
    }


    /**
     * Logs the throwable and each of its own stack frames at SEVERE; causes are not walked. When
     * the extendedPaymentErrorLogging server property is on, the same text is mailed under
     * "Payments", and any failure to send is ignored.
     */
    public static void logException(Throwable thr) {
        StackTraceElement[] errArr = thr.getStackTrace();
        StringBuffer errbuf = new StringBuffer();
        errbuf.append(thr + "\n");
        for (int i = 0; i < errArr.length; i++) {
            errbuf.append(errArr[i] + "\n");
        }
        LOGGER.log(Level.SEVERE,"Exception: \n"+ errbuf.toString());
        boolean sendMail = ServerSettings.isPropertyEnable("extendedPaymentErrorLogging");
        if(sendMail) {
           try {
               SendMailUtil.sendErrorMails("Payments", "Payment Feature Exception", errbuf.toString(), null);
           }
           catch(Exception e){
           }
        }
    }

    /**
     * Returns null when the plan has the PAYMENT feature. Otherwise it returns a localized
     * message, one for the workspace owner and another for other users.
     */
    public static String checkPaymentFeatureAvailability(HttpServletRequest request, String wsOwnerZuid, String wsOwner) throws DataAccessException{
        String msg = null;
        int featureMode=-1;
        if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PAYMENT)) {
            if (wsOwnerZuid.equals(AppCreatorUtil.getLoginUserZuid(request))) {
                msg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.pricing.appenablepaymentform");
            } else {
                msg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.pricing.appenablepaymentformothers");
            }
        }
        return msg;
    }

    /**
     * Deletes the Pmt_Config rows joined to Pmt_Form_Config for the given forms in one query and
     * logs how many were removed. A null or empty list does nothing.
     */
    public static void deletePmtConfig(List<Long> formIds) throws DataAccessException {
        if (formIds != null && formIds.size() > 0) {
            DeleteQuery deletePmtConfigQuery = new DeleteQueryImpl("Pmt_Config");
            deletePmtConfigQuery.addJoin(new Join(new Table("Pmt_Config"), new Table("Pmt_Form_Config"), new String[]{"PMT_CONFIG_ID"}, new String[]{"PMT_CONFIG_ID"}, 2));
            deletePmtConfigQuery.setCriteria(ZCCriteria.get(new Column("Pmt_Form_Config", "FORM_ID"), formIds.toArray(), 8));
            int deletedCount = AppCreatorUtil.getPersistence().delete(deletePmtConfigQuery);
            LOGGER.log(Level.SEVERE, "C4 PAYMENT PMT_CONFIG ROWS DELETED {0}",deletedCount);
        }
    }

    /**
     * Counts rows of the given table through its "<table>_PK" column, aliased cnt, on a raw
     * RelationalAPI connection; "t_5" counts t_5.t_5_PK. The DataSet and then the connection are
     * closed in finally. A null or empty name returns 0.
     */
    public static int getC4PaymentHiddenAppRecordCount(String tTableName) throws Exception {
        int recordCount = 0;
        if (StringUtils.isNotEmpty(tTableName)) {
            SelectQuery hiddenFormQuery = new SelectQueryImpl(new Table(tTableName));
            Column col = new Column(tTableName, tTableName + "_PK").count();
            col.setColumnAlias("cnt");

            hiddenFormQuery.addSelectColumn(col);

            Connection c = null;
            DataSet ds = null;
            try {
                RelationalAPI relapi = RelationalAPI.getInstance();
                c = relapi.getConnection();

                ds = relapi.executeQuery(hiddenFormQuery, c);
                if (ds.next()) {
                    recordCount = Integer.parseInt(ds.getValue("cnt").toString());
                }
            } finally {
                if (ds != null) {
                    ds.close();
                }
                if (c != null) {
                    c.close();
                }
            }
        }
        return recordCount;
    }

    /**
     * Lists the views that contain a subview of the hidden payment form. The views are filtered by
     * VIEW_ID against hiddenPaymentViewId and, when given, against currentComponentViewIds. A view
     * with several matching subviews appears once per subview.
     */
    public static List<Long> getC4PaymentConfiguredViewIds(Long hiddenPaymentFormId, Long hiddenPaymentViewId, List<Long> currentComponentViewIds) throws Exception {
        List<Long> configuredViewIds = new ArrayList<>();
        SelectQuery subViewQuery = new SelectQueryImpl(new Table("Sub_View"));
        subViewQuery.addSelectColumn(new Column("Sub_View", "SUBVIEW_ID"));
        subViewQuery.addSelectColumn(new Column("Sub_View", "VIEW_ID"));

        Criteria subViewCriteria = ZCCriteria.get(new Column("Sub_View", "FORM_ID"), hiddenPaymentFormId, 0);
        subViewCriteria = subViewCriteria.and(ZCCriteria.get(new Column("Sub_View", "VIEW_ID"), hiddenPaymentViewId, 1));

        if(currentComponentViewIds != null && currentComponentViewIds.size() > 0) {
            subViewCriteria = subViewCriteria.and(ZCCriteria.get(new Column("Sub_View", "VIEW_ID"), currentComponentViewIds.toArray(), 8));
        }

        subViewQuery.setCriteria(subViewCriteria);

        DataObject subViewObj = AppCreatorUtil.getPersistence().get(subViewQuery);
        Iterator<Row> subViewRows = subViewObj.getRows("Sub_View");

        while(subViewRows.hasNext()){
           Row subViewRow = subViewRows.next();
           configuredViewIds.add((Long)subViewRow.get("VIEW_ID"));
        }
        return configuredViewIds;
    }

    public static Set<Long> getC4PaymentConfiguredAppIds() throws Exception {
        Set<Long> configuredAppIds = new HashSet<>();

        // Aliases 1 and 2 let Page_Component and Form_Component join twice: alias 1 is the hidden
        // history form and alias 2 is the paid form whose lookup references it. The application
        // name in the criteria must match PAYMENT_HIDDEN_APPNAME.
        String hiddenPaymentForm = "Page_Component1";
        String hiddenPaymentFormComponent = "Form_Component1";
        String paymentConfiguredForm = "Page_Component2";
        String paymentConfiguredFormComponent = "Form_Component2";
        /* WebApplication > Page Component(Paypal Hidden) > Form_Component > Form_Select_Option > Form_Component > Page_Component (Paypal Configured)*/
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column(hiddenPaymentForm, "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column(paymentConfiguredForm, "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column(paymentConfiguredForm, "APPLICATION_ID"));

        selectQuery.addJoin(new Join("WebApplication", "Page_Component", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, "WebApplication", hiddenPaymentForm, 2));
        selectQuery.addJoin(new Join("Page_Component", "Form_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, hiddenPaymentForm, hiddenPaymentFormComponent, 2));
        selectQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "REF_FORM_COMPONENT_ID" }, hiddenPaymentFormComponent, "Form_Select_Option", 2));
        selectQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, "Form_Select_Option", paymentConfiguredFormComponent, 2));
        selectQuery.addJoin(new Join("Form_Component", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, paymentConfiguredFormComponent, paymentConfiguredForm, 2));

        selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"), "ZC_PAYMENT_TRACKING_APP", 0));

        DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);

        // The paid forms' APPLICATION_ID values are collected into a set, so an application with
        // several paid forms appears once.
        Iterator<Row> pageCompRows = dobj.getRows(paymentConfiguredForm);

        while (pageCompRows.hasNext()) {
            Row pageCompRow = pageCompRows.next();
            Long appId = (Long) pageCompRow.get("APPLICATION_ID");
            configuredAppIds.add(appId);
        }

        return configuredAppIds;

    }

}
