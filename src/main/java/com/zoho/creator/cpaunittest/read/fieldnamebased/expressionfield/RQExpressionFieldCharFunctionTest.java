/*
 * Exercises the FIRST_N_CHARS character expression function of the record query layer against the
 * forms of CPAExpressionTestApp. initialize runs once and resolves form ids and FormField handles
 * into static fields, including fields reached through the order form's lookup relations, and
 * every test reuses them. Each positive test builds an ExpressionField from
 * FirstNCharsFunctionParams, attaches it to a RecordQuery and runs it through
 * getExpressionFieldValues. It then compares the collected values, position by position, with
 * prefixes cut from the expected stored strings. Each exception test instead runs
 * queryManager.getRecordSet inside assertThrows and checks the error code and a message fragment
 * for rejected field types, out-of-range character counts, and use of the function in sort or
 * criteria.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.expressionfield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAExpressionTestApp;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

/**
 * All fields are static and written once by initialize, and no test reassigns them, so each test
 * builds only its own ExpressionField and RecordQuery.
 */
public class RQExpressionFieldCharFunctionTest {
    /**
     * Bound to the CPA_UNITTEST data context; every query here, including those run inside
     * assertThrows, goes through this one instance, so expected values depend on the data already
     * stored in that context.
     */
    private static QueryManager queryManager;
    /**
     * Module metadata used for its module id, which the module-based exception tests pass to
     * ModuleRecordStore in place of a form id.
     */
    private static ZCModule transition;
    private static ZCModule arModel;
    /**
     * Module fields reached through the _Blueprint relation; the display-name field is the char
     * component and the id field the number component in the transition-module exception tests.
     */
    private static ModuleField orderTransitionBPDisplayNameField;
    private static ModuleField orderTransitionBPIdField;
    private static ModuleField itemARModelARModelSetDisplayNameField;
    private static ModuleField itemARModelARModelSetIdField;

    /**
     * Form ids from the test app; each becomes the FormRecordStore a query reads. The field
     * handles carry only link names, so a handle is tied to a form only by the store it is queried
     * against.
     */
    private static long itemFormId;
    private static long invoiceFormId;
    private static long shopFormId;
    private static long shapeFormId;
    private static long orderFormId;

    /**
     * Used only by the range tests: the signature field is the function's component, and the
     * amount field is added beside it as a plain select field.
     */
    private static FormField invoiceCustomerSignField;
    private static FormField invoiceAmountField;

    /**
     * Shop fields cover accepted and rejected inputs: description, website and the new multiline
     * formula field are expected to work, while name and the new varchar formula field must raise
     * INVALID_FIELD_IS_GIVEN.
     */
    private static FormField shopDescriptionField;
    private static FormField shopPostalAddressNewMultilineFF;
    private static FormField shopNameField;
    private static FormField shopPostalAddressNewVarcharFF;
    private static FormField shopWebsiteField;

    /**
     * Item fields: description backs the null, empty, sort and criteria tests; the number formula
     * field and the link field are rejected component types, and the number formula field also
     * serves as a plain select field.
     */
    private static FormField itemDescriptionField;
    private static FormField itemTotalCostNumberFF;
    private static FormField itemARLinkField;
    
    /**
     * The minimum-limit test expects every row of the shape form to give '<' for this field, so
     * each stored value must begin with that character.
     */
    private static FormField shapeImageField; 
    
    /**
     * Plain number field on the order form. It filters rows to cost of at least 4000, orders them,
     * is selected in the related sort and criteria tests, and is itself a rejected component type.
     */
    private static FormField orderCostField;
    /**
     * Fields reached from an order record through its lookup relations; each resolves to a field
     * on the invoice, shop or item form, letting the tests check that related fields follow the
     * same type rules as direct ones.
     */
    private static FormField orderInvoiceIdField;
    private static FormField orderShopWebsiteField;
    private static FormField orderShopPostalAddressOldMultilineFF;
    private static FormField orderShopNameField;
    private static FormField orderShopDescriptionField;
    private static FormField orderItemIdField;
    private static FormField orderItemDescriptionField;
    private static FormField orderItemNameField;
    
    //Shop Description
    private static final String STARBUCKS_SHOP_DESC = 
    		"<div><b>Starbucks</b> is the premier destination for premium coffee and handcrafted "
            + "beverages, offering a welcoming environment to enjoy your favorite drinks. From rich, full-bodied espresso "
            + "and expertly brewed coffee to refreshing iced beverages and indulgent frappuccinos, "
            + "Starbucks delivers a diverse menu designed to cater to all tastes. Our carefully sourced and roasted coffee "
            + "beans are the heart of every cup, complemented by a variety of milk options and flavorings&nbsp;to create your "
            + "perfect drink. Every cup is an experience, inviting you to take a moment and savor the rich flavors and aromas. "
            + "Join us for a cozy coffee break or to catch up with friends in a vibrant atmosphere.<br></div>";
    /**
     * Like the other description constants, this must equal the stored rich-text value character
     * for character, entities such as &nbsp; and the escape sequences included, because the
     * expected results are prefixes cut from it. Each begins with the '<div><b>' wrapper, so the
     * expected prefixes keep raw markup: the function is expected to cut the stored HTML string,
     * not rendered text.
     */
    private static final String PIZZA_HUT_SHOP_DESC = "<div><b>Pizza Hut</b> is your ultimate destination for delicious, "
            + "mouth-watering pizzas with a variety of flavors and styles to satisfy any craving. Renowned for our iconic pan pizza "
            + "with its crispy, buttery crust, we also offer a range of other delicious options including thin crust, stuffed crust, "
            + "and hand-tossed varieties. Each pizza is made with high-quality ingredients, including savory sauces, rich cheeses, and "
            + "a wide selection of fresh toppings, allowing you to customize your meal to&nbsp;perfection. With our commitment to quality, "
            + "you can indulge in a pizza that\u00e2\u0080\u0099s tailored just for you. Whether dining in, taking out, or ordering delivery, "
            + "Pizza Hut ensures that every bite is a memorable one.<br></div><div><br></div>";
    private static final String DUNKIN_DONUTS_SHOP_DESC = "<div><b>Dunkin' Donuts</b> is a beloved destination for coffee and baked goods, "
    		+ "offering a delightful array of fresh donuts, bagels, and muffins. Known for our rich, aromatic coffee and signature blends, "
    		+ "Dunkin&amp;#39; Donuts serves up a perfect cup of joe whether you\u00e2\u0080\u0099re starting your day or taking a break. "
    		+ "Our donuts come in a variety of flavors and styles, from classic glazed and chocolate frosted to innovative seasonal varieties. "
    		+ "Complement your treats with a selection of breakfast&nbsp;sandwiches that pair perfectly with our coffee. "
    		+ "Whether you prefer a classic donut or something more adventurous, Dunkin' Donuts is here to satisfy your cravings any time of the day. "
    		+ "Stop by and experience a true taste of happiness.<br></div>";
    private static final String SUBWAY_SHOP_DESC = "<div><b>Subway</b> is your go-to destination for fresh, customizable sandwiches and salads "
    		+ "made just the way you like them. With a wide variety of freshly baked bread, premium meats, crisp vegetables, and flavorful sauces, "
    		+ "Subway offers endless possibilities for crafting your perfect meal. Whether you\u00e2\u0080\u0099re in the mood for a hearty sub, a light salad, "
    		+ "or a delicious wrap, every item is prepared to order with high-quality ingredients. Enjoy the freedom to choose from our classic favorites "
    		+ "or create&nbsp;your own masterpiece. With fresh ingredients and a wide array of options, Subway makes it easy to enjoy a meal "
    		+ "that reflects your personal taste. Stop in for a quick lunch or a hearty dinner that\u00e2\u0080\u0099s made just for you.<br></div>";
    private static final String CAFE_COFFEE_DAY_SHOP_DESC = "<div><b>Caf\u00c3\u00a9 Coffee Day</b> <i>(<u>CCD</u>)</i> is a popular coffeehouse chain known "
    		+ "for its warm ambiance, rich brews, and a perfect blend of coffee and conversations. Whether you&amp;#39;re looking to relax, "
    		+ "catch up with friends, or get some work done, CCD offers a welcoming atmosphere paired with expertly crafted coffee. "
    		+ "From strong espressos to frothy cappuccinos, cold frapp\u00c3\u00a9s, and unique blends, there\u00e2\u0080\u0099s a drink for every coffee lover. "
    		+ "Complement your coffee with a range of delicious&nbsp;snacks, perfect for sharing or enjoying solo. From light bites to hearty options, "
    		+ "our menu is designed to enhance your coffee experience. Come visit us and immerse yourself in the comforting embrace of our cafe culture, "
    		+ "where every visit feels like home.<br></div>";

    //Shop Website
    private static final String STARBUCKS_SHOP_WEBSITE = "<a href= \"http://www.starbucks.com\" target = \"_blank\">Starbucks Website</a>";
    /**
     * Stored website values as raw anchor markup, each longer than 50 characters. With the
     * shortest address the 50-character cut ends right before the '>' that closes the opening tag;
     * the over-length test compares these strings whole.
     */
    private static final String PIZZA_HUT_SHOP_WEBSITE = "<a href= \"http://www.pizzahut.co.in\" target = \"_blank\">Pizza Hut Website</a>";
    private static final String DUNKIN_DONUTS_SHOP_WEBSITE = "<a href= \"http://www.dunkindonuts.com\" target = \"_blank\">Dunkin' Donuts Website</a>";
    private static final String SUBWAY_SHOP_WEBSITE = "<a href= \"http://www.subway.com\" target = \"_blank\">Subway Website</a>";
    private static final String CAFE_COFFEE_DAY_SHOP_WEBSITE = "<a href= \"http://www.cafecoffeeday.com\" target = \"_blank\">Cafe Coffee Day Website</a>";

    
    /**
     * Runs once before any test (JUnit needs it static under the default lifecycle) and fills
     * every static handle. Direct fields come from the link names in the test app's field
     * metadata. Related fields pair a one-element RelationshipPath, holding a FormRelation named
     * after an order lookup, with the target form's field link name. An exception here fails every
     * test in the class, since none has usable handles without it.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        // One manager for the unit-test context; it must exist before any test runs a query or the
        // tests would have nothing to execute against.
        queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
        
        CPAExpressionTestApp.Item itemForm = CPAExpressionTestApp.Item.getInstance();
        // The form id chooses the store the item-form tests query; the three item handles below
        // are valid only against this store.
        itemFormId = itemForm.form.getId();

        itemDescriptionField = new FormField(itemForm.itemDescription.getLinkName());
        itemTotalCostNumberFF = new FormField(itemForm.totalCostNumberFF.getLinkName());
        itemARLinkField = new FormField(itemForm.itemARLinkField.getLinkName());

        arModel = ZCModulesParser.getModuleMeta("_AR_Model");
        itemARModelARModelSetDisplayNameField = new ModuleField(
            new RelationshipPath(new Relation[]{new ModuleRelation("_ModelSets")}), "_DisplayName");
        itemARModelARModelSetIdField = new ModuleField(
            new RelationshipPath(new Relation[]{new ModuleRelation("_ModelSets")}), "_ARModelSetId");
        
        // Invoice handles serve only the range tests, which need a query that gets as far as
        // validating the character count.
        CPAExpressionTestApp.Invoice invoiceForm = CPAExpressionTestApp.Invoice.getInstance();
        invoiceFormId = invoiceForm.form.getId();
        
        invoiceCustomerSignField = new FormField(invoiceForm.customerSignature.getLinkName());
        invoiceAmountField = new FormField(invoiceForm.amount.getLinkName());
        
        CPAExpressionTestApp.Shop shopForm = CPAExpressionTestApp.Shop.getInstance();
        // Shop form id used by the direct rich-text, website, multiline and char-field tests.
        shopFormId = shopForm.form.getId();
        
        shopDescriptionField = new FormField(shopForm.description.getLinkName());
        shopPostalAddressNewMultilineFF = new FormField(shopForm.postalAddressNewMultilineFF.getLinkName());
        shopNameField = new FormField(shopForm.name.getLinkName());
        shopPostalAddressNewVarcharFF = new FormField(shopForm.postalAddressNewVarcharFF.getLinkName());
        shopWebsiteField = new FormField(shopForm.website.getLinkName());
        
        CPAExpressionTestApp.Shape shapeForm = CPAExpressionTestApp.Shape.getInstance();
        shapeFormId = shapeForm.form.getId();
        
        // The image field is queried directly on the shape form, with no criteria, so every shape
        // row contributes one value.
        shapeImageField = new FormField(shapeForm.shapeImage.getLinkName());
        
        CPAExpressionTestApp.Order orderForm = CPAExpressionTestApp.Order.getInstance();
        orderFormId = orderForm.form.getId();
        
        // Unlike the related handles below, cost is a direct field of the order form, usable in
        // criteria, sorting and select lists.
        orderCostField = new FormField(orderForm.cost.getLinkName());
        // Item-form fields reached through the order's orderItemMSLookup relation; the path has
        // one FormRelation, then the field link name on the item form.
        orderItemDescriptionField = new FormField(
            new RelationshipPath(new Relation[]{new FormRelation(orderForm.orderItemMSLookup.getLinkName())}),
            itemForm.itemDescription.getLinkName()
        );
        orderItemNameField  = new FormField(
            new RelationshipPath(new Relation[]{new FormRelation(orderForm.orderItemMSLookup.getLinkName())}),
            itemForm.itemName.getLinkName()
        );
        orderItemIdField  = new FormField(
            new RelationshipPath(new Relation[]{new FormRelation(orderForm.orderItemMSLookup.getLinkName())}),
            itemForm.itemId.getLinkName()
        );
        // Invoice id reached through the orderInvoiceSSLookup relation; it is the related number
        // component that must be rejected.
        orderInvoiceIdField = new FormField(
            new RelationshipPath(new Relation[]{new FormRelation(orderForm.orderInvoiceSSLookup.getLinkName())}),
            invoiceForm.invoiceId.getLinkName()
        );
        // Shop website through the orderShopSSLookup relation. The related-field test expects one
        // value per matching order, so a shop linked from two orders shows up twice.
        orderShopWebsiteField = new FormField(
            new RelationshipPath(new Relation[]{new FormRelation(orderForm.orderShopSSLookup.getLinkName())}),
            shopForm.website.getLinkName()
        );
        // Reads the shop form's old multiline formula field through the shop lookup; the test
        // using it expects 10-character prefixes per order.
        orderShopPostalAddressOldMultilineFF = new FormField(
            new RelationshipPath(new Relation[]{new FormRelation(orderForm.orderShopSSLookup.getLinkName())}),
            shopForm.postalAddressOldMultilineFF.getLinkName()
        );
        // Shop name through the same lookup; the related char-field exception test expects it to
        // be rejected like the direct name field.
        orderShopNameField= new FormField(
            new RelationshipPath(new Relation[]{new FormRelation(orderForm.orderShopSSLookup.getLinkName())}),
            shopForm.name.getLinkName()
        );
        // Shop description through the lookup; used only by the sort and criteria exception tests,
        // where the field itself is a valid text component.
        orderShopDescriptionField= new FormField(
            new RelationshipPath(new Relation[]{new FormRelation(orderForm.orderShopSSLookup.getLinkName())}),
            shopForm.description.getLinkName()
        );
        
        // Transition module metadata; its id becomes the ModuleRecordStore for the two module
        // exception tests, paired with the _Blueprint fields below.
        transition = ZCModulesParser.getModuleMeta("_Transition");
        orderTransitionBPDisplayNameField = new ModuleField(
            new RelationshipPath(new Relation[]{new ModuleRelation("_Blueprint")}), "_DisplayName");
        orderTransitionBPIdField = new ModuleField(
            new RelationshipPath(new Relation[]{new ModuleRelation("_Blueprint")}), "_BlueprintId");
    }
    
    
	/**
	 * Checks the 50-character prefix of the rich-text description of each of the five shops. The
	 * list comparison is positional, so the test also depends on the rows coming back in the same
	 * order as the constants, an order that rests on setDBSortOrder(true) because no sort field is
	 * added.
	 */
	@Test/*Normal*/
	public void firstNCharFuncTest() throws Exception {
		List<Object> expectedValues = List.of(
				STARBUCKS_SHOP_DESC.substring(0, 50),
				PIZZA_HUT_SHOP_DESC.substring(0, 50),
				DUNKIN_DONUTS_SHOP_DESC.substring(0, 50),
				SUBWAY_SHOP_DESC.substring(0, 50),
				CAFE_COFFEE_DAY_SHOP_DESC.substring(0, 50)
		);
		// getInstance only pairs the function kind with its params; the exception tests show the
		// component and count are validated later, when the query runs.
		ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
		new FirstNCharsFunctionParams(shopDescriptionField, 50));
		// The alias is the key getExpressionFieldValues passes to getExpressionValue to read the
		// computed value back from each record.
		firstNCharField.setAlias("FirstNCharField");
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(shopFormId));
		recordQuery.addExpressionField(firstNCharField);
		recordQuery.setDBSortOrder(true);
		List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
		Assertions.assertEquals(expectedValues, actualValues,
			ExpressionField.CharFunction.FIRST_N_CHARS + " Function value mismatch for Rich Text Column");
	}

    
    /**
     * Null input: the function is expected to keep null rather than turn it into an empty string.
     */
    @Test/*Normal*/
    public void firstNCharOnNullValueTest() throws Exception {
    	// List.of rejects null elements with a NullPointerException, so a mutable ArrayList holds
    	// the single null expectation.
    	List<Object> expectedValues = new ArrayList<>();
    	expectedValues.add(null);
    	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
    			new FirstNCharsFunctionParams(itemDescriptionField, 50));
    	firstNCharField.setAlias("FirstNCharField");
    	RecordQuery recordQuery = new RecordQuery(new FormRecordStore(itemFormId));
    	recordQuery.addExpressionField(firstNCharField);
    	// Keeps only items whose description is null; casting null to Object picks the
    	// FieldCriteria overload that takes an Object value. Exactly one such item is expected.
    	recordQuery.setCriteria(new FieldCriteria(itemDescriptionField, (Object)null, BasicFieldOperator.EQUAL));
    	recordQuery.setDBSortOrder(true);
    	List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
    	Assertions.assertEquals(expectedValues, actualValues,
    			"Expression FirstNChar Function on Null value");
    	}
    
    
	/**
	 * One item has an empty description; its 50-character prefix must be the empty string, not
	 * null, so the function keeps null and empty apart.
	 */
	@Test/*Normal*/
    public void firstNCharOnEmptyStringValueTest() throws Exception {
   	List<Object> expectedValues = List.of("");
        ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
		new FirstNCharsFunctionParams(itemDescriptionField, 50));
	firstNCharField.setAlias("FirstNCharField");
	RecordQuery recordQuery = new RecordQuery(new FormRecordStore(itemFormId));
	recordQuery.addExpressionField(firstNCharField);
	// Equality with "" selects that row only; the null-description row from the previous test must
	// not match here, or the list would have two entries.
	recordQuery.setCriteria(new FieldCriteria(itemDescriptionField, "", BasicFieldOperator.EQUAL));
	recordQuery.setDBSortOrder(true);
        List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
	Assertions.assertEquals(expectedValues, actualValues,"Expression FirstNChar Function on Text Column");
    }
	
    
    /**
     * The component lives on the shop form, reached from each order through the shop lookup. The
     * cost criterion keeps six orders and the cost sort fixes their order; two of those orders
     * point at the same shop, so one website prefix appears twice.
     */
    @Test/*Normal*/
    public void firstNCharOnSSRelFormFieldTest() throws Exception {
    	List<Object> expectedValues = List.of(
    			DUNKIN_DONUTS_SHOP_WEBSITE.substring(0, 50),
				SUBWAY_SHOP_WEBSITE.substring(0, 50),
				STARBUCKS_SHOP_WEBSITE.substring(0, 50),
				PIZZA_HUT_SHOP_WEBSITE.substring(0, 50),
				SUBWAY_SHOP_WEBSITE.substring(0, 50),
				CAFE_COFFEE_DAY_SHOP_WEBSITE.substring(0, 50)
    	);
    	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
    			new FirstNCharsFunctionParams(orderShopWebsiteField, 50));
    	firstNCharField.setAlias("FirstNCharField");
    	RecordQuery recordQuery = new RecordQuery(new FormRecordStore(orderFormId));
    	recordQuery.addExpressionField(firstNCharField);
    	recordQuery.setCriteria(new FieldCriteria(orderCostField, 4000, BasicFieldOperator.GREATER_EQUAL));
    	// The sort on cost decides the positions; the old multiline test below uses the same
    	// filter without it and gets the fifth and sixth shops the other way round.
    	recordQuery.addSortField(new SortField(orderCostField, true));
    	recordQuery.setDBSortOrder(true);
    	List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
    	Assertions.assertEquals(expectedValues, actualValues,"Expression FirstNChar Function on Text Column");
    	}
    
    
    @Disabled("ZC Module tables does not have Text Field yet")
    @Test/*Normal*/
    public void firstNCharOnSSRelModuleTest() {
    }
    
    
    /**
     * Each expected value is exactly 10 characters, the count passed below, and the list is
     * alphabetical, matching the sort on shop name with the flag true.
     */
    @Test
    public void firstNcharOnNewMultilineFFTest() throws Exception {
    	List<Object> expectedValues = List.of("Cafe Coffe","Dunkin' Do","Pizza hut-","Starbucks-","Subway-Tam");
    	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
    			new FirstNCharsFunctionParams(shopPostalAddressNewMultilineFF, 10));
    	firstNCharField.setAlias("FirstNCharField");
    	RecordQuery recordQuery = new RecordQuery(new FormRecordStore(shopFormId));
    	recordQuery.addExpressionField(firstNCharField);
    	recordQuery.addSortField(new SortField(shopNameField,true));
    	recordQuery.setDBSortOrder(true);
    	List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
    	Assertions.assertEquals(expectedValues, actualValues,"Expression FirstNChar Function on Text Column");
    	}
    
    
    /**
     * Same six orders as the related website test but with no sort field, so the order comes from
     * setDBSortOrder alone; compared with that test the fifth and sixth entries are swapped.
     */
    @Test/*Normal*/
    public void firstNCharOnSSRelOldMultilineFFTest() throws Exception {
    	List<Object> expectedValues = List.of("Dunkin' Do","Subway-Tam","Starbucks-","Pizza hut-","Cafe Coffe","Subway-Tam");
    	// The old multiline formula field is reached through the shop lookup, and its prefixes are
    	// 10 characters long like those in the new multiline test.
    	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
    			new FirstNCharsFunctionParams(orderShopPostalAddressOldMultilineFF, 10));
    	firstNCharField.setAlias("FirstNCharField");
    	RecordQuery recordQuery = new RecordQuery(new FormRecordStore(orderFormId));
    	recordQuery.addExpressionField(firstNCharField);
    	recordQuery.setCriteria(new FieldCriteria(orderCostField, 4000, BasicFieldOperator.GREATER_EQUAL));
    	recordQuery.setDBSortOrder(true);
    	List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
    	Assertions.assertEquals(expectedValues, actualValues,"Expression FirstNChar Function on Text Column");

    	}
    
    
    @Disabled("Temporarily disabled until Barcode is supported")
    @Test/*Normal*/
    public void firstNcharOnBarcodeTextFieldTest() {
    }
    
    
    @Disabled("Temporarily disabled until Barcode  is supported")
    @Test/*Normal*/
    public void firstNcharOnSSRelBarcodeTextFieldTest() {
   
    }
	
	
	// num of chars as min
    @Test
    public void firstNCharWithMinNumOfCharsTest() throws Exception {
    	// With the minimum limit each result is the single character '<', one per shape row. The
    	// expectation holds only while that limit is one character and every stored image value
    	// starts with '<'; as all three values are equal, row order cannot affect the comparison.
    	List<Object> expectedValues = List.of(
    			"<",
    			"<",
    			"<"
    	);
    	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
    			new FirstNCharsFunctionParams(shapeImageField, CPAConstants.FIRST_N_CHARS_MIN_LIMIT));
    	firstNCharField.setAlias("FirstNCharField");
    	RecordQuery recordQuery = new RecordQuery(new FormRecordStore(shapeFormId));
    	recordQuery.addExpressionField(firstNCharField);
    	// No setDBSortOrder call is made here, unlike the other value tests, because the three
    	// equal values need no fixed order.
    	List<Object>actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
    	Assertions.assertEquals(expectedValues, actualValues,"Expression FirstNChar Function on Text Column");
    	}

	
	/**
	 * Upper boundary: the largest accepted count must still be allowed and must truncate the
	 * rich-text descriptions.
	 */
	@Test/*Boundary*/
    public void firstNCharWithMaxNumOfCharsTest() throws Exception {
    	// Building the expected values calls substring with the maximum limit, which throws
    	// StringIndexOutOfBoundsException during setup if any description constant is shorter than
    	// that limit; the test therefore assumes every description is at least that long.
    	List<Object> expectedValues = List.of(
	             STARBUCKS_SHOP_DESC.substring(0, CPAConstants.FIRST_N_CHARS_MAX_LIMIT),
	             PIZZA_HUT_SHOP_DESC.substring(0, CPAConstants.FIRST_N_CHARS_MAX_LIMIT),
	             DUNKIN_DONUTS_SHOP_DESC.substring(0, CPAConstants.FIRST_N_CHARS_MAX_LIMIT),
	             SUBWAY_SHOP_DESC.substring(0, CPAConstants.FIRST_N_CHARS_MAX_LIMIT),
	             CAFE_COFFEE_DAY_SHOP_DESC.substring(0, CPAConstants.FIRST_N_CHARS_MAX_LIMIT)
	     );
	     ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
	     new FirstNCharsFunctionParams(shopDescriptionField, CPAConstants.FIRST_N_CHARS_MAX_LIMIT));
	     firstNCharField.setAlias("FirstNCharField");
	     RecordQuery recordQuery = new RecordQuery(new FormRecordStore(shopFormId));
	     recordQuery.addExpressionField(firstNCharField);
	     recordQuery.setDBSortOrder(true);
	     List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
	     Assertions.assertEquals(expectedValues, actualValues, "Expression FirstNChar Function on Text Column");
    }
	
    
    /**
     * Expects each website value whole: a count larger than the text returns the full text rather
     * than failing or padding. This holds only while the maximum limit is at least as long as the
     * longest website string.
     */
    @Test/*Boundary*/
    public void firstNCharWithNumOfCharsGTTextLengthTest() throws Exception {
    	List<Object> expectedValues = List.of(
    			STARBUCKS_SHOP_WEBSITE,
                PIZZA_HUT_SHOP_WEBSITE,
                DUNKIN_DONUTS_SHOP_WEBSITE,
                SUBWAY_SHOP_WEBSITE,
                CAFE_COFFEE_DAY_SHOP_WEBSITE);
	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
        new FirstNCharsFunctionParams(shopWebsiteField,CPAConstants.FIRST_N_CHARS_MAX_LIMIT));
	firstNCharField.setAlias("FirstNCharField");
	RecordQuery recordQuery = new RecordQuery(new FormRecordStore(shopFormId));
	recordQuery.addExpressionField(firstNCharField);
        recordQuery.setDBSortOrder(true);
	List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
	Assertions.assertEquals(expectedValues, actualValues,"Expression FirstNChar Function on Text Column");
	}
    
   
    /**
     * Null component field: building the params, the expression field and the query must all
     * succeed, since only getRecordSet sits inside assertThrows, so the null check is expected
     * when the query runs.
     */
    @Test/*Exception*/
    public void firstNCharNullCompFieldExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(
            ExpressionField.CharFunction.FIRST_N_CHARS,
            new FirstNCharsFunctionParams(null, 50)
        );
        firstNCharField.setAlias("FirstNCharField");
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(orderFormId));
        recordQuery.addExpressionField(firstNCharField);

        DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> {
            queryManager.getRecordSet(recordQuery);
        }, "Exception Mismatch");
        // The error code pins the failure kind; contains keeps the message check to the fixed
        // fragment rather than the full text.
        Assertions.assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
        Assertions.assertTrue(dataValidationException.getMessage().contains("[ComponentField in FirstNCharsFunctionParams] should not be null or empty"), "Error message mismatch");
    }
    
    
	/**
	 * A link field is rejected with INVALID_FIELD_IS_GIVEN and the same Text Field message as the
	 * other wrong-type tests.
	 */
	@Test/*Exception*/
    	public void firstNCharOnLinkFieldExceptionTest() throws DataValidationException {
        	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(itemARLinkField, 50));
		firstNCharField.setAlias("FirstNCharField");
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(itemFormId));
		recordQuery.addExpressionField(firstNCharField);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> {
                        queryManager.getRecordSet(recordQuery);
                    }, "Exception Mismatch");
		Assertions.assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    	}
	
	
	/**
	 * The shop name field is rejected although the description and website fields of the same form
	 * pass, so the check depends on the field, not on the form being queried.
	 */
	@Test/*Exception*/
    	public void firstNCharOnCharFieldExceptionTest() throws DataValidationException {
        	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(shopNameField, 50));
		firstNCharField.setAlias("FirstNCharField");
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(shopFormId));
		recordQuery.addExpressionField(firstNCharField);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> {
                        queryManager.getRecordSet(recordQuery);
                    }, "Exception Mismatch");
		Assertions.assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    	}
	
	
	/**
	 * The same rejection holds when the name field is reached through the order's shop lookup: a
	 * related field is judged by the field it resolves to.
	 */
	@Test/*Exception*/
    	public void firstNCharOnSSRelCharFormFieldExceptionTest() throws DataValidationException {
        	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(orderShopNameField, 50));
		firstNCharField.setAlias("FirstNCharField");
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(orderFormId));
		recordQuery.addExpressionField(firstNCharField);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> {
                        queryManager.getRecordSet(recordQuery);
                    }, "Exception Mismatch");
		Assertions.assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    	}
	
	
	/**
	 * Module-store variant of the related char-field check; the query reads from the transition
	 * module by id instead of a form.
	 */
	@Disabled("Temporarily disabled until ZC Module bugs are fixed")
	@Test/*Exception*/
    	public void firstNCharOnSSRelCharModuleFieldExceptionTest() throws DataValidationException {
        	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(orderTransitionBPDisplayNameField, 50));
		firstNCharField.setAlias("FirstNCharField");
		RecordQuery recordQuery = new RecordQuery(new ModuleRecordStore(transition.getModuleId()));
		recordQuery.addExpressionField(firstNCharField);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> {
                        queryManager.getRecordSet(recordQuery);
                    }, "Exception Mismatch");
		Assertions.assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    	}
	
	
	/**
	 * The new varchar formula field is rejected, while the new multiline formula field of the same
	 * form is accepted in firstNcharOnNewMultilineFFTest.
	 */
	@Test/*Exception*/
    	public void firstNCharOnFormulaCharFieldExceptionTest() throws DataValidationException {
        	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(shopPostalAddressNewVarcharFF, 50));
		firstNCharField.setAlias("FirstNCharField");
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(shopFormId));
		recordQuery.addExpressionField(firstNCharField);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> {
                        queryManager.getRecordSet(recordQuery);
                    }, "Exception Mismatch");
		Assertions.assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    	}

	/**
	 * Number formula field on the item form: rejected with the same code and message as the other
	 * non-text fields.
	 */
	@Test
    	public void firstNCharOnFormulaNumberFieldExceptionTest() throws DataValidationException {
        	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(itemTotalCostNumberFF, 50));
		firstNCharField.setAlias("FirstNCharField");
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(itemFormId));
		recordQuery.addExpressionField(firstNCharField);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> {
                        queryManager.getRecordSet(recordQuery);
                    }, "Exception Mismatch");
		Assertions.assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    	}

	
	@Disabled("Temporarily disabled until Barcode field is supported")
	@Test/*Exception*/
    	public void firstNCharOnBarcodeCharFieldExceptionTest() {
    	}
	
	
	@Disabled("Temporarily disabled until ArrayField is supported")
	@Test/*Exception*/
    	public void firstNcharOnArrayFieldExceptionTest() {
    	}
	
	
	/**
	 * A plain number field is rejected as the component, although the same orderCostField is valid
	 * in criteria, sort and select lists elsewhere; the restriction applies to the function's
	 * component only.
	 */
	@Test/*Exception*/
    	public void firstNCharOnNumberFieldExceptionTest() throws DataValidationException {
        	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(orderCostField, 50));
		firstNCharField.setAlias("FirstNCharField");
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(orderFormId));
		recordQuery.addExpressionField(firstNCharField);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> {
                        queryManager.getRecordSet(recordQuery);
                    }, "Exception Mismatch");
		Assertions.assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    	}
	
	
    	/**
    	 * Invoice id reached through the order's invoice lookup; a related number field is
    	 * rejected like a direct one.
    	 */
    	@Test/*Exception*/
    	public void firstNCharOnSSRelNumberFormFieldExceptionTest() throws DataValidationException {
        	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(orderInvoiceIdField, 50));
		firstNCharField.setAlias("FirstNCharField");
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(orderFormId));
		recordQuery.addExpressionField(firstNCharField);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> {
			queryManager.getRecordSet(recordQuery);
        	}, "Exception Mismatch");
		Assertions.assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    	}

	
	/**
	 * Module-store variant of the related number-field check, with the _Blueprint id field as the
	 * component.
	 */
	@Disabled("Temporarily disabled until ZC Module bugs are fixed")
    	@Test/*Exception*/
    	public void firstNCharOnSSRelNumberModuleFieldExceptionTest() throws DataValidationException {
        	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(orderTransitionBPIdField, 50));
		firstNCharField.setAlias("FirstNCharField");
		RecordQuery recordQuery = new RecordQuery(new ModuleRecordStore(transition.getModuleId()));
		recordQuery.addExpressionField(firstNCharField);
		
		DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class, () -> {
                        queryManager.getRecordSet(recordQuery);
                    }, "Exception Mismatch");
		Assertions.assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    	}

	
	/**
	 * Sorting on the expression field fails with LimitationException and UNSUPPORTED_OPERATION, a
	 * different exception type from the field-type checks, even though the component is a valid
	 * text field.
	 */
	@Test/*Exception*/
    	public void firstNCharOnSortExceptionTest() throws DataValidationException {
		ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(itemDescriptionField, 50));
		firstNCharField.setAlias("FirstNCharField");

		SortField sortFirstNChar = new SortField(firstNCharField, true);

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(itemFormId));
		recordQuery.addExpressionField(firstNCharField);
		recordQuery.addSortField(sortFirstNChar);

		LimitationException limitationException = Assertions.assertThrows(LimitationException.class, () -> {
			queryManager.getRecordSet(recordQuery);
		}, "Exception Mismatch");
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");
	}

	
	/**
	 * Here the expression field is never added with addExpressionField; it appears only inside the
	 * sort while the cost field is selected, and the query must still be rejected for that sort
	 * use.
	 */
	@Test/*Exception*/
    	public void firstNCharOnSSRelFormFieldSortExceptionTest() throws DataValidationException {
		ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(orderShopDescriptionField, 50));
		firstNCharField.setAlias("FirstNCharField");

		SortField sortFirstNChar = new SortField(firstNCharField, true);

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(orderFormId));
		recordQuery.addSelectField(new FormFieldSet(orderCostField.getFieldName()));
		recordQuery.addSortField(sortFirstNChar);
				
		LimitationException limitationException = Assertions.assertThrows(LimitationException.class, () -> {
			queryManager.getRecordSet(recordQuery);
		}, "Exception Mismatch");
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");
	}

	
	@Disabled("ZC Module tables does not have Text Field yet")
	@Test/*Exception*/
    	public void firstNCharOnSSRelModuleFieldSortExceptionTest() {
    	}
	
	
	/**
	 * Any use in criteria is rejected; the message names CRITERIA instead of SORT, and the
	 * expression field is not added to the select list.
	 */
	@Test/*Exception*/
    	public void firstNCharOnCriteriaExceptionTest() throws DataValidationException {
		ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(itemDescriptionField, 50));
		firstNCharField.setAlias("FirstNCharField");

		// NOT_EQUAL null on the expression field; the cast to Object again picks the overload
		// taking an Object value.
		FieldCriteria fieldCriteria = new FieldCriteria(firstNCharField, (Object)null, BasicFieldOperator.NOT_EQUAL);

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(itemFormId));
		recordQuery.addSelectField(new FormFieldSet(itemTotalCostNumberFF.getFieldName()));
		recordQuery.setCriteria(fieldCriteria);

		LimitationException limitationException = Assertions.assertThrows(LimitationException.class, () -> {
			queryManager.getRecordSet(recordQuery);
		}, "Exception Mismatch");
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");
	}

	
	/**
	 * Criteria on a function over a related text field is rejected the same way as on a direct
	 * one.
	 */
	@Test/*Exception*/
	public void firstNCharOnSSRelFormFieldCriteriaExceptionTest() throws DataValidationException {
		ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
				new FirstNCharsFunctionParams(orderShopDescriptionField, 50));
		firstNCharField.setAlias("FirstNCharField");

		FieldCriteria fieldCriteria = new FieldCriteria(firstNCharField, (Object)null, BasicFieldOperator.NOT_EQUAL);

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(orderFormId));

		recordQuery.addSelectField(new FormFieldSet(orderCostField.getFieldName()));
		recordQuery.setCriteria(fieldCriteria);

		LimitationException limitationException = Assertions.assertThrows(LimitationException.class, () -> {
			queryManager.getRecordSet(recordQuery);
		}, "Exception Mismatch");
		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");
	}

	
	@Disabled("ZC Module tables does not have Text Field yet")
	@Test/*Exception*/
    	public void firstNCharOnSSRelModuleFieldCriteriaExceptionTest() {
    	}
	
	
	/**
	 * A count of -10 fails with NOT_IN_ALLOWED_RANGE from LimitationException, not
	 * DataValidationException, so range checks and field-type checks surface as different
	 * exception types.
	 */
	@Test/*Exception*/
    	public void firstNCharWithNegativeNumOfCharExceptionTest() throws DataValidationException {
        	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(invoiceCustomerSignField, -10));
		firstNCharField.setAlias("FirstNCharField");

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(invoiceFormId));
		recordQuery.addExpressionField(firstNCharField);
		recordQuery.addSelectField(new FormFieldSet(invoiceAmountField.getFieldName()));

		LimitationException limitationException = Assertions.assertThrows(LimitationException.class, () -> {
            		queryManager.getRecordSet(recordQuery);
        	}, "Exception Mismatch");
		Assertions.assertEquals(LimitationException.InternalErrorCode.NOT_IN_ALLOWED_RANGE, limitationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(limitationException.getMessage().contains("[numOfCharacters in FirstNCharsFunctionParams] is not in allowed range"), "Error message mismatch");
    	}
	

    	/**
    	 * Zero is also outside the allowed range; together with the minimum-limit test, which
    	 * succeeds, this brackets the lower boundary of the count.
    	 */
    	@Test/*Exception*/
    	public void firstNCharWithZeroNumOfCharExceptionTest() throws DataValidationException {
        	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(invoiceCustomerSignField, 0));
		firstNCharField.setAlias("FirstNCharField");
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(invoiceFormId));
		recordQuery.addExpressionField(firstNCharField);
		recordQuery.addSelectField(new FormFieldSet(invoiceAmountField.getFieldName()));
		
		LimitationException limitationException = Assertions.assertThrows(LimitationException.class, () -> {
                        queryManager.getRecordSet(recordQuery);
                 	}, "Exception Mismatch");
		Assertions.assertEquals(LimitationException.InternalErrorCode.NOT_IN_ALLOWED_RANGE, limitationException.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(limitationException.getMessage().contains("[numOfCharacters in FirstNCharsFunctionParams] is not in allowed range"), "Error message mismatch");
    	}
	

    	/**
    	 * 520 is expected to exceed FIRST_N_CHARS_MAX_LIMIT; if that constant were raised to 520
    	 * or more this test would stop throwing and fail.
    	 */
    	@Test/*Exception*/
    	public void firstNCharGTMaxNumOfCharExceptionTest() throws DataValidationException {
        	ExpressionField firstNCharField = ExpressionField.getInstance(ExpressionField.CharFunction.FIRST_N_CHARS,
			new FirstNCharsFunctionParams(invoiceCustomerSignField, 520));
		firstNCharField.setAlias("FirstNCharField");
		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(invoiceFormId));
		recordQuery.addExpressionField(firstNCharField);
		recordQuery.addSelectField(new FormFieldSet(invoiceAmountField.getFieldName()));
		
		LimitationException limitation = Assertions.assertThrows(LimitationException.class, () -> {
			queryManager.getRecordSet(recordQuery);
                }, "Exception Mismatch");
		Assertions.assertEquals(LimitationException.InternalErrorCode.NOT_IN_ALLOWED_RANGE, limitation.getErrorCode(), "Error Code Mismatch");
		Assertions.assertTrue(limitation.getMessage().contains("[numOfCharacters in FirstNCharsFunctionParams] is not in allowed range"), "Error message mismatch");
    	}


	/**
	 * Runs the query once and collects the aliased expression value of each present record in
	 * iteration order. Empty Optionals are skipped, so the list counts only present records, while
	 * a present record whose value is null still adds a null entry. Exceptions from getRecordSet
	 * propagate and fail the calling test.
	 */
	private List<Object> getExpressionFieldValues(RecordQuery recordQuery, String alias) throws Exception {
        List<Object> actualValues = new ArrayList<>();
        RecordSet recordSet = queryManager.getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();

        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            // Skipping empty entries keeps every position in the returned list tied to a real
            // record, which the positional comparisons in the tests rely on.
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // Reads by the alias set on the ExpressionField; the value is added as returned,
                // so a null stays null and an empty string stays empty.
                actualValues.add(record.getExpressionValue(alias));

            }
        }
        return actualValues;
    }

}
