/*
 * Gives tests lazily built, cached handles on the forms and fields of the application named by
 * APP_NAME. Each nested class's getInstance builds its object once. Its private constructor looks
 * up the application through getZCApplication, fetches the ZCForm by the UTForm's link name and
 * initialises the UTForm with the application. It then creates each UTFormField or UTAddressField
 * by link name and initialises it against that ZCForm. Later calls return the stored object, so
 * every caller shares the same field handles while the static field holds it.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class CPAExpressionTestApp
{
	private static final String APP_NAME = "cpaexpressionfieldtestapp";
	
	/**
	 * Always throws, so the outer class can never be instantiated; it serves only as a namespace
	 * for the nested form classes and the shared application lookup.
	 */
	private CPAExpressionTestApp() throws Exception
	{
		throw new Exception("Constructor to this class is forbidden");
	}
	
	/**
	 * Performs a fresh lookup on every call by asking the MetaManagerBean singleton for the
	 * application whose name is APP_NAME; nothing is cached here, so each nested constructor
	 * triggers its own lookup.
	 */
	private static ZCApplication getZCApplication() throws Exception 
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(APP_NAME);
		return app;
	}
	
	public static class Order
	{
		/**
		 * Stays null until the first getInstance call completes. The constructor runs fully before
		 * the assignment, so a lookup or init failure leaves it null and the next call tries
		 * again.
		 */
		private static Order instance;
		/**
		 * Created with the form's link name; the constructor reads that link name to locate the
		 * ZCForm before calling init with the application.
		 */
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
			ZCApplication app = CPAExpressionTestApp.getZCApplication();
			// The ZCForm can be looked up before form.init runs because only the link name given
			// at construction is needed; the same ZCForm object is then passed to every field's
			// init.
			ZCForm orderForm = app.getForm(form.getLinkName());
			form.init(app);
			
			// Each field is constructed with its link name and bound at once to the Order form; if
			// any init throws, construction aborts and instance is not set.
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
		 * The first call builds the Order object, including all application and field lookups;
		 * each later call returns that same object without touching the metadata again.
		 */
		public static Order getInstance() throws Exception
		{
			if(instance == null)
			{
				instance = new Order();
			}
			return instance;
		}
	}
	
	public static class Shop
	{
		private static Shop instance;
		public UTForm form = new UTForm("Shop");
		public UTFormField name;
		public UTAddressField address;
		
		private Shop() throws Exception 
		{
			ZCApplication app = CPAExpressionTestApp.getZCApplication();
			ZCForm shopForm = app.getForm(form.getLinkName());
			form.init(app);
			
			name = new UTFormField("Shop_Name");
			name.init(shopForm);
			// The address is Shop's only composite field, so it uses UTAddressField rather than
			// UTFormField, with the same init call on the shop form.
			address = new UTAddressField("Shop_Address_Composite");
			address.init(shopForm);
		}
		
		public static Shop getInstance() throws Exception
		{
			if(instance == null)
			{
				instance = new Shop();
			}
			return instance;
		}
	}
	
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
			ZCApplication app = CPAExpressionTestApp.getZCApplication();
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
			if(instance == null)
			{
				instance = new Invoice();
			}
			return instance;
		}
	}
	
	public static class Angle
	{
		private static Angle instance;
		public UTForm form = new UTForm("Angle");
		public UTFormField angleId;
		public UTFormField value;
		
		private Angle() throws Exception 
		{
			ZCApplication app = CPAExpressionTestApp.getZCApplication();
			ZCForm angleForm = app.getForm(form.getLinkName());
			form.init(app);
			
			angleId = new UTFormField("Angle_Id");
			angleId.init(angleForm);
			value = new UTFormField("Angle_Value");
			value.init(angleForm);
		}
		
		public static Angle getInstance() throws Exception
		{
			if(instance == null)
			{
				instance = new Angle();
			}
			return instance;
		}
	}
	
	public static class Shape
	{
		private static Shape instance;
		public UTForm form = new UTForm("Shape");
		public UTFormField shapeName;
		public UTFormField shapeAngleSSLookup;
		
		private Shape() throws Exception 
		{
			ZCApplication app = CPAExpressionTestApp.getZCApplication();
			ZCForm shapeForm = app.getForm(form.getLinkName());
			form.init(app);
			
			shapeName = new UTFormField("Shape_Name");
			shapeName.init(shapeForm);
			shapeAngleSSLookup = new UTFormField("Shape_Angle_SS_Lookup");
			shapeAngleSSLookup.init(shapeForm);
		}
		
		public static Shape getInstance() throws Exception
		{
			if(instance == null)
			{
				instance = new Shape();
			}
			return instance;
		}
	}
	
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
			ZCApplication app=CPAExpressionTestApp.getZCApplication();
			ZCForm itemForm=app.getForm(form.getLinkName());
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
			if(instance == null)
			{
				instance = new Item();
			}
			return instance;
		}	
	}
}
