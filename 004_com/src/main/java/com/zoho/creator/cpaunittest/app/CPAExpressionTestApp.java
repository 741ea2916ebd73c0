/*
 * Exposes the forms of the cpaexpressionfieldtestapp application as lazily created singleton
 * holders, one nested class per form. Each holder's private constructor does all the work. It
 * looks up the application, resolves its ZCForm by the UTForm link name, and initialises the
 * UTForm. It then creates and binds each field wrapper by link name. getInstance builds the holder
 * on the first call and returns the cached one afterwards.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class CPAExpressionTestApp
{
	/**
	 * Private here, so only this class's getZCApplication uses it.
	 */
	private static final String APP_NAME = "cpaexpressionfieldtestapp";

	/**
	 * Throws so the outer class is never instantiated; it only groups the holders and the shared
	 * application lookup.
	 */
	private CPAExpressionTestApp() throws Exception
	{
		throw new Exception("Constructor to this class is forbidden");
	}

	private static ZCApplication getZCApplication() throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(APP_NAME);

		return app;
	}
	
	/**
	 * Holder for the Order form, with ten field wrappers each created and bound in the
	 * constructor.
	 */
	public static class Order
	{
		private static Order instance;

		public UTForm form = new UTForm("Order");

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
		
		private Order() throws Exception
		{
			ZCApplication app = getZCApplication();
			// form is set by a field initialiser, which runs before the constructor body, so its
			// link name is already available here.
			ZCForm orderForm = app.getForm(form.getLinkName());
			form.init(app);
			
			// Creating and binding each wrapper in turn leaves every public field bound by the
			// time the constructor returns.
			orderId = new UTFormField("Order_Id");
			orderId.init(orderForm);
			
			orderShopSSLookup = new UTFormField("Order_Shop_SS_Lookup");
			orderShopSSLookup.init(orderForm);
			
			orderInvoiceSSLookup = new UTFormField("Order_Invoice_SS_Lookup");
			orderInvoiceSSLookup.init(orderForm);
			
			orderItemMSLookup = new UTFormField("Order_Item_MS_Lookup");
			orderItemMSLookup.init(orderForm);
			
			cost = new UTFormField("Order_Cost");
			cost.init(orderForm);
			
			serviceCharge = new UTFormField("Order_Service_Charge");
			serviceCharge.init(orderForm);
			
			flatDiscount = new UTFormField("Order_Flat_Discount");
			flatDiscount.init(orderForm);
			
			tax = new UTFormField("Order_Tax");
			tax.init(orderForm);
			
			emiInstallments = new UTFormField("Order_EMI_Installments");
			emiInstallments.init(orderForm);
			
			paymentEachMonth = new UTFormField("Order_Payment_Each_Month");
			paymentEachMonth.init(orderForm);
		}
		
		/**
		 * If the constructor throws, instance stays null, so the next call retries the whole
		 * lookup; otherwise the first holder is reused.
		 */
		public static Order getInstance() throws Exception
		{
			if (instance==null) {
				instance = new Order();
			}
			return instance;
		}
	}	
	
	/**
	 * Holder for the Shop form: a name field and a UTAddressField address.
	 */
	public static class Shop
	{
		private static Shop instance;

		public UTForm form = new UTForm("Shop");

		public UTFormField name;
		public UTAddressField address;
		
		private Shop() throws Exception
		{
			ZCApplication app = getZCApplication();
			ZCForm shopForm = app.getForm(form.getLinkName());
			form.init(app);
			
			name = new UTFormField("Shop_Name");
			name.init(shopForm);
			
			address = new UTAddressField("Shop_Address_Composite");
			address.init(shopForm);
		}
		
		public static Shop getInstance() throws Exception
		{
			if (instance==null) {
				instance = new Shop();
			}
			return instance;
		}
	}
	
	/**
	 * Holder for the Invoice form, with four field wrappers bound in the constructor.
	 */
	public static class Invoice
	{
		private static Invoice instance;

		public UTForm form = new UTForm("Invoice");

		public UTFormField invoiceId;
		public UTFormField purchaseDatetime;
		public UTFormField deliveryDate;
		public UTFormField amount;
		
		private Invoice() throws Exception
		{
			ZCApplication app = getZCApplication();
			ZCForm invoiceForm = app.getForm(form.getLinkName());
			form.init(app);
			
			invoiceId = new UTFormField("Invoice_Id");
			invoiceId.init(invoiceForm);
			
			purchaseDatetime = new UTFormField("Invoince_Purchase_Datetime");
			purchaseDatetime.init(invoiceForm);
			
			deliveryDate = new UTFormField("Invoice_Delivery_Date");
			deliveryDate.init(invoiceForm);
			
			amount = new UTFormField("Invoice_Amount");
			amount.init(invoiceForm);
		}
		
		public static Invoice getInstance() throws Exception
		{
			if (instance==null) {
				instance = new Invoice();
			}
			return instance;
		}
	}
	
	/**
	 * Holder for the Angle form, with an ID and a value field.
	 */
	public static class Angle
	{
		private static Angle instance;

		public UTForm form = new UTForm("Angle");

		public UTFormField angleId;
		public UTFormField value;
		
		private Angle() throws Exception
		{
			ZCApplication app = getZCApplication();
			ZCForm angleForm = app.getForm(form.getLinkName());
			form.init(app);
			
			angleId = new UTFormField("Angle_Id");
			angleId.init(angleForm);
			
			value = new UTFormField("Angle_Value");
			value.init(angleForm);
		}
		
		public static Angle getInstance() throws Exception
		{
			if (instance==null) {
				instance = new Angle();
			}
			return instance;
		}
	}
	
	/**
	 * Holder for the Shape form, with a name field and a lookup field wrapper.
	 */
	public static class Shape
	{
		private static Shape instance;

		public UTForm form = new UTForm("Shape");

		public UTFormField shapeName;
		public UTFormField shapeAngleSSLookup;
		
		private Shape() throws Exception
		{
			ZCApplication app = getZCApplication();
			ZCForm shapeForm = app.getForm(form.getLinkName());
			form.init(app);
			
			shapeName = new UTFormField("Shape_Name");
			shapeName.init(shapeForm);
			
			shapeAngleSSLookup = new UTFormField("Shape_Angle_SS_Lookup");
			shapeAngleSSLookup.init(shapeForm);
		}
		
		public static Shape getInstance() throws Exception
		{
			if (instance==null) {
				instance = new Shape();
			}
			return instance;
		}
	}
	
	/**
	 * Holder for the Item form, with an ID, a name and two cost fields.
	 */
	public static class Item
	{
		private static Item instance;

		public UTForm form = new UTForm("Item");

		public UTFormField itemId;
		public UTFormField itemName;
		public UTFormField baseCost;
		public UTFormField overheadCost;
		
		private Item() throws Exception
		{
			ZCApplication app = getZCApplication();
			ZCForm itemForm = app.getForm(form.getLinkName());
			form.init(app);
			
			itemId = new UTFormField("Item_Id");
			itemId.init(itemForm);
			
			itemName = new UTFormField("Item_Name");
			itemName.init(itemForm);
			
			baseCost = new UTFormField("Item_Base_Cost");
			baseCost.init(itemForm);
			
			overheadCost = new UTFormField("Item_Overhead_Cost");
			overheadCost.init(itemForm);
		}
		
		public static Item getInstance() throws Exception
		{
			if (instance==null) {
				instance = new Item();
			}
			return instance;
		}
	}
	
	/**
	 * Holder for the Flight form; its field link names carry no form prefix, unlike the other
	 * holders here.
	 */
	public static class Flight
	{
		private static Flight instance;

		public UTForm form = new UTForm("Flight");

		public UTFormField airline;
		public UTFormField flightNo;
		public UTFormField from;
		public UTFormField to;
		public UTFormField departure;
		public UTFormField arrival;
		public UTFormField price;
		
		/**
		 * All seven wrappers are bound in declaration order, so each is ready once getInstance
		 * returns.
		 */
		private Flight() throws Exception
		{
			ZCApplication app = getZCApplication();
			ZCForm flightForm = app.getForm(form.getLinkName());
			form.init(app);
			
			airline = new UTFormField("Airline");
			airline.init(flightForm);
			
			flightNo = new UTFormField("Flight_No");
			flightNo.init(flightForm);
			
			from = new UTFormField("From");
			from.init(flightForm);
			
			to = new UTFormField("To");
			to.init(flightForm);
			
			departure = new UTFormField("Departure");
			departure.init(flightForm);
			
			arrival = new UTFormField("Arrival");
			arrival.init(flightForm);
			
			price = new UTFormField("Price");
			price.init(flightForm);
		}
		
		public static Flight getInstance() throws Exception
		{
			if (instance==null) {
				instance = new Flight();
			}
			return instance;
		}
	}
	
}
