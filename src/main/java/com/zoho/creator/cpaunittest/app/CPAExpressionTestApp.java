/*
 * Gives tests typed handles to the forms and fields of one expression-field test application. Each
 * form class is a lazily built singleton. Its getInstance creates the object on first use. The
 * private constructor fetches the application by APP_NAME, resolves the form's ZCForm by link name
 * and initialises the UTForm against the application. It then creates each UTFormField by link
 * name and initialises it against that ZCForm. The constant holder classes under Order and Item
 * carry the exact strings tests use for blueprint stages, transitions and item model names.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class CPAExpressionTestApp {
    /**
     * Link name of the application that every form singleton here reads its form from.
     */
    private static final String APP_NAME  = "cpaexpressionfieldtestapp";
    /**
     * Throws on every call, so the class is used only through its static members and nested
     * classes.
     */
    private CPAExpressionTestApp() throws Exception{
        throw new Exception("Constructor to this class is forbidden");
    }
    
    /**
     * Asks the meta manager bean for the application on each call; nothing is cached in this
     * class, so each form constructor does its own lookup.
     */
    private static ZCApplication getZCApplication()throws Exception{
        MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();       
        return mmb.getApplication(APP_NAME);
    }
    public static class Order{
        /**
         * The form field is set by its initialiser before this body runs, even though it is
         * declared further down, so form.getLinkName() is usable on the first line. The ZCForm is
         * fetched before form.init(app), and each field is then created and initialised against it
         * in turn. Any failed lookup throws out of the constructor.
         */
        private Order() throws Exception{
            ZCApplication app=getZCApplication();
            ZCForm orderForm=app.getForm(form.getLinkName());
            form.init(app);
            orderId=new UTFormField("Order_Id");
            orderId.init(orderForm);
            orderShopSSLookup=new UTFormField("Order_Shop_SS_Lookup");
            orderShopSSLookup.init(orderForm);
            orderInvoiceSSLookup=new UTFormField("Order_Invoice_SS_Lookup");
            orderInvoiceSSLookup.init(orderForm);
            orderItemMSLookup=new UTFormField("Order_Item_MS_Lookup");
            orderItemMSLookup.init(orderForm);
            cost=new UTFormField("Order_Cost");
            cost.init(orderForm);
            serviceCharge=new UTFormField("Order_Service_Charge");
            serviceCharge.init(orderForm);
            flatDiscount=new UTFormField("Order_Flat_Discount");
            flatDiscount.init(orderForm);
            tax=new UTFormField("Order_Tax");
            tax.init(orderForm);
            emiInstallments=new UTFormField("Order_EMI_Installments");
            emiInstallments.init(orderForm);
            paymentEachMonth=new UTFormField("Order_Payment_Each_Month");
            paymentEachMonth.init(orderForm);
        }
        
        /**
         * Stays null until the first getInstance call completes without an exception.
         */
        private static Order instance;
        /**
         * The field is assigned only after the constructor returns, so if construction throws,
         * instance stays null and the next call tries again.
         */
        public static Order getInstance() throws Exception {
            if (instance == null) {
                instance=new Order();
            }
            return instance;
        }
        public UTForm form=new UTForm("Order");
        public UTFormField orderId;
        public UTFormField orderShopSSLookup;
        public UTFormField orderInvoiceSSLookup;
        public UTFormField orderItemMSLookup;
        public UTFormField cost;
        public UTFormField serviceCharge;
        public UTFormField flatDiscount;
        public UTFormField tax;
        public UTFormField emiInstallments;
        public UTFormField paymentEachMonth;
        
        /**
         * Holds the blueprint name the order tests refer to; stages and transitions have their own
         * holders below.
         */
        public static class Blueprint{
            public static final String ORDER_STATUS ="Order_Status"; 
        }
        
        /**
         * Stage names as labels, spaces included, unlike the underscore-joined transition names
         * below.
         */
        public static class BlueprintStage{            
            public static final String ORDERED              ="Ordered";
            public static final String PREPARING            ="Preparing";
            public static final String READY_FOR_PICKUP     ="Ready for Pickup";
            public static final String ON_THE_WAY           ="On the Way";
            public static final String DELIVERED            ="Delivered";            
        }
        
        
        /**
         * Transition link names use underscores where the stage names use spaces, so the two sets
         * are not interchangeable strings.
         */
        public static class Transition{
            public static final String START_PREPARATION    ="Start_Preparation";
            public static final String MARK_AS_READY        ="Mark_as_Ready";
            public static final String CUSTOMER_PICKUP      ="Customer_Pickup";
            public static final String DELIVERY_PARTNER_PICKUP  ="Delivery_Partner_Pickup";
            public static final String DELIVER_TO_CUSTOMER  ="Deliver_to_Customer";
            
        }      
    }
    
    public static class Shop{
        /**
         * Unlike the other forms, this constructor creates all field handles first and initialises
         * them afterwards. The ZCForm is still fetched before form.init(app), and every handle is
         * bound to that same ZCForm.
         */
        private Shop() throws Exception{
            ZCApplication app=getZCApplication();
            ZCForm shopForm=app.getForm(form.getLinkName());
            form.init(app);
            name=new UTFormField("Shop_Name");
            description=new UTFormField("Shop_Description");
            website=new UTFormField("Shop_Website");
            // Typed as UTAddressField rather than UTFormField, so tests get the address-specific
            // handle for the composite field.
            address=new UTAddressField("Shop_Address_Composite");
            postalAddressOldMultilineFF=new UTFormField("Shop_Postal_Address_Old_Multiline_FF");
            postalAddressNewVarcharFF=new UTFormField("Shop_Postal_Address_New_Varchar_FF");
            postalAddressNewMultilineFF=new UTFormField("Shop_Postal_Address_New_Multiline_FF");
            name.init(shopForm);
            description.init(shopForm);
            website.init(shopForm);
            address.init(shopForm);
            postalAddressOldMultilineFF.init(shopForm);
            postalAddressNewVarcharFF.init(shopForm);
            postalAddressNewMultilineFF.init(shopForm);
        }
        
        private static Shop instance;
        /**
         * Same lazy rule as Order.getInstance: a failed construction leaves instance null for a
         * retry.
         */
        public static Shop getInstance() throws Exception {
            if (instance == null) {
                instance=new Shop();
            }
            return instance;
        }
        public UTForm form=new UTForm("Shop");
        public UTFormField name;
        public UTFormField description;
        public UTFormField website;
        public UTAddressField address;
        public UTFormField postalAddressOldMultilineFF;
        public UTFormField  postalAddressNewVarcharFF;
        public UTFormField  postalAddressNewMultilineFF;
    }
    
    public static class Invoice{
        /**
         * Same order as Order: resolve the ZCForm, initialise the UTForm, then create and
         * initialise each field one at a time.
         */
        private Invoice() throws Exception{
            ZCApplication app=getZCApplication();
            ZCForm invoiceForm=app.getForm(form.getLinkName());
            form.init(app);
            invoiceId=new UTFormField("Invoice_Id");
            invoiceId.init(invoiceForm);
            purchaseDatetime=new UTFormField("Invoice_Purchase_Datetime");
            purchaseDatetime.init(invoiceForm);
            deliveryDate=new UTFormField("Invoice_Delivery_Date");
            deliveryDate.init(invoiceForm);
            amount=new UTFormField("Invoice_Amount");
            amount.init(invoiceForm);
            customerSignature=new UTFormField("Invoice_Customer_Signature");
            customerSignature.init(invoiceForm);
        }
        
        private static Invoice instance;
        public static Invoice getInstance() throws Exception {
            if (instance == null) {
                instance=new Invoice();
            }
            return instance;
        }
        public UTForm form=new UTForm("Invoice");
        public UTFormField invoiceId;
        public UTFormField purchaseDatetime;
        public UTFormField deliveryDate;
        public UTFormField amount;
        public UTFormField customerSignature;
    }
    
    public static class Angle{
        /**
         * Only two fields, set up in the same order as the other forms.
         */
        private Angle() throws Exception{
            ZCApplication app=getZCApplication();
            ZCForm angleForm=app.getForm(form.getLinkName());
            form.init(app);
            angleId = new UTFormField("Angle_Id");
            angleId.init(angleForm);
            value=new UTFormField("Angle_Value");
            value.init(angleForm);
        }
        
        private static Angle instance;
        public static Angle getInstance() throws Exception{
            if (instance == null) {
                instance=new Angle();
            }
            return instance;
        }
        public UTForm form=new UTForm("Angle");
        public UTFormField angleId;
        public UTFormField value;
    }
    
    public static class Shape{
        private Shape() throws Exception{
            ZCApplication app=getZCApplication();
            ZCForm shapeForm=app.getForm(form.getLinkName());
            form.init(app);
            shapeName = new UTFormField("Shape_Name");
            shapeName.init(shapeForm);
            // Only this form's own handle for the lookup field is bound here; the Angle singleton
            // is separate and is fetched on its own.
            shapeAngleSSLookup=new UTFormField("Shape_Angle_SS_Lookup");
            shapeAngleSSLookup.init(shapeForm);
            shapeImage=new UTFormField("Shape_Image");
            shapeImage.init(shapeForm);
        }
        
        private static Shape instance;
        public static Shape getInstance() throws Exception{
            if (instance == null) {
                instance=new Shape();
            }
            return instance;
        }
        public UTForm form=new UTForm("Shape");
        public UTFormField shapeName;
        public UTFormField shapeAngleSSLookup;
        public UTFormField shapeImage;
    }
    
    public static class Item{
        /**
         * The Java name totalCostNumberFF maps to the link name Item_Total_Cost, so search by the
         * string when tracing where this field is used.
         */
        private Item() throws Exception{
            ZCApplication app=getZCApplication();
            ZCForm itemForm=app.getForm(form.getLinkName());
            form.init(app);
            itemId = new UTFormField("Item_Id");
            itemId.init(itemForm);
            itemName=new UTFormField("Item_Name");
            itemName.init(itemForm);
            itemDescription=new UTFormField("Item_Description");
            itemDescription.init(itemForm);
            baseCost=new UTFormField("Item_Base_Cost");
            baseCost.init(itemForm);
            overheadCost= new UTFormField("Item_Overhead_Cost");
            overheadCost.init(itemForm);
            totalCostNumberFF= new UTFormField("Item_Total_Cost");
            totalCostNumberFF.init(itemForm);
            itemARLinkField=new UTFormField("Item_AR_Field");
            itemARLinkField.init(itemForm);
        }
        
        private static Item instance;
        public static Item getInstance() throws Exception{
            if (instance == null) {
                instance=new Item();
            }
            return instance;
        }
        public UTForm form=new UTForm("Item");
        public UTFormField itemId;
        public UTFormField itemName;
        public UTFormField itemDescription;
        public UTFormField baseCost;
        public UTFormField overheadCost;
        public UTFormField totalCostNumberFF;
        public UTFormField itemARLinkField;
        
        /**
         * Fixed name strings for the Item tests; they are plain constants and are not read from
         * the form.
         */
        public static class ItemARModel{
            public static final String NOODLES = "Noodles";
            public static final String WATER   = "Water";
            public static final String FRIES   = "Fries";
            public static final String PEPSI   = "Pepsi";
            public static final String PASTA   = "Pasta";
            public static final String COFFEE  = "Coffee";
            public static final String BURGER  = "Burger";
            public static final String PIZZA   = "Pizza";
        }
    }
    
    public static class Flight{
        /**
         * The field link names on this form have no form prefix, unlike the other forms here, so
         * From and To are matched exactly as written.
         */
        private Flight() throws Exception{
            ZCApplication app=getZCApplication();
            ZCForm flightForm=app.getForm(form.getLinkName());
            form.init(app);
            airline=new UTFormField("Airline");
            airline.init(flightForm);
            flightNo=new UTFormField("Flight_No");
            flightNo.init(flightForm);
            from=new UTFormField("From");
            from.init(flightForm);
            to=new UTFormField("To");
            to.init(flightForm);
            departure=new UTFormField("Departure");
            departure.init(flightForm);
            arrival=new UTFormField("Arrival");
            arrival.init(flightForm);
            price=new UTFormField("Price");
            price.init(flightForm);
        }
        
        private static Flight instance;
        /**
         * Same lazy singleton rule; the first call performs all seven field initialisations.
         */
        public static Flight getInstance() throws Exception{
            if (instance == null) {
                instance=new Flight();
            }
            return instance;
        }
        public UTForm form=new UTForm("Flight");
        public UTFormField airline;
        public UTFormField flightNo;
        public UTFormField from;
        public UTFormField to;
        public UTFormField departure;
        public UTFormField arrival;
        public UTFormField price;
    }
}
