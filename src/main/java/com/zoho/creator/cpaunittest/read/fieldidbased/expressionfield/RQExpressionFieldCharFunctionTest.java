/*
 * Exercises the FIRST_N_CHARS expression function of the record query layer against the unit-test
 * data context, checking both the values it returns and the uses it refuses. A @BeforeAll step
 * resolves form ids and FormField handles, including fields reached from the order form through
 * lookup relationships, and keeps them in static fields that every test reads. Value tests build
 * an ExpressionField from FirstNCharsFunctionParams and add it to a RecordQuery.
 * getExpressionFieldValues collects the per-record results, which are compared by position with
 * prefixes of the description and website constants or with literal strings. Exception tests build
 * the same objects but expect getRecordSet to throw DataValidationException or LimitationException
 * with a given error code and message fragment.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.expressionfield;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.CharFunction;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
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

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Static state is filled once in initialize and only read afterwards, since no test assigns these
 * fields. Test order therefore does not change them, though every test depends on records already
 * stored in the CPA_UNITTEST context.
 */
public class RQExpressionFieldCharFunctionTest {
    private static QueryManager queryManager = null;
    /*************** Module Fields ***************/
    private static ZCModule transition = null;
    private static ZCModule arModel = null;
    /**
     * Module fields are addressed by a ModuleRelation path and a column name string, not by a
     * numeric component id as the form fields are. The _Blueprint pair is read by the module
     * exception tests, whose queries use transition.getModuleId() as the base.
     */
    private static ModuleField orderTransitionBPDisplayNameField = null;
    private static ModuleField orderTransitionBPIdField = null;
    /**
     * Built the same way over the _ModelSets relation, with a display-name column and an id
     * column.
     */
    private static ModuleField itemARModelARModelSetDisplayNameField = null;
    private static ModuleField itemARModelARModelSetIdField = null;
    /*************** Form Fields ***************/
    private static long itemFormId;
    /**
     * Form ids are what RecordQuery.getInstance takes to choose the base form of a query. As
     * primitives they read 0, not null, until initialize assigns them.
     */
    private static long invoiceFormId;
    private static long shopFormId;
    private static long shapeFormId;
    private static long orderFormId;
    /**
     * A FormField built from a single component id addresses a column of its own form, so queries
     * on that form read it directly.
     */
    private static FormField invoiceCustomerSignField = null;
    private static FormField invoiceAmountField = null;
    private static FormField shopDescriptionField = null;
    private static FormField shopPostalAddressNewMultilineFF = null;
    private static FormField shopNameField = null;
    private static FormField shopPostalAddressNewVarcharFF = null;
    private static FormField shopWebsiteField = null;
    private static FormField itemDescriptionField = null;
    private static FormField itemTotalCostNumberFF = null;
    private static FormField itemARLinkField = null;
    private static FormField shapeImageField = null;
    private static FormField orderCostField = null;
    /**
     * Apart from orderCostField, the order fields are built in initialize with a RelationshipPath
     * over one of the order form's lookups. A query on the order form therefore reads the column
     * of the linked item, invoice or shop record.
     */
    private static FormField orderInvoiceIdField = null;
    private static FormField orderShopWebsiteField = null;
    private static FormField orderShopPostalAddressOldMultilineFF = null;
    private static FormField orderShopNameField = null;
    private static FormField orderShopDescriptionField = null;
    private static FormField orderItemIdField = null;
    private static FormField orderItemDescriptionField = null;
    private static FormField orderItemNameField = null;

    /**
     * Expected stored values of the shop description field, kept as raw HTML markup with entities
     * and escape sequences exactly as stored. Tests compare String.substring prefixes of these,
     * which count UTF-16 chars, so any edit must match the stored data character for character or
     * the prefix tests fail.
     */
    private static final String STARBUCKS_SHOP_DESC = "<div><b>Starbucks</b> is the premier destination for premium coffee and handcrafted beverages, offering a welcoming environment to enjoy your favorite drinks. From rich, full-bodied espresso and expertly brewed coffee to refreshing iced beverages and indulgent frappuccinos, Starbucks delivers a diverse menu designed to cater to all tastes. Our carefully sourced and roasted coffee beans are the heart of every cup, complemented by a variety of milk options and flavorings&nbsp;to create your perfect drink. Every cup is an experience, inviting you to take a moment and savor the rich flavors and aromas. Join us for a cozy coffee break or to catch up with friends in a vibrant atmosphere.<br></div>";
    private static final String PIZZA_HUT_SHOP_DESC = "<div><b>Pizza Hut</b> is your ultimate destination for delicious, mouth-watering pizzas with a variety of flavors and styles to satisfy any craving. Renowned for our iconic pan pizza with its crispy, buttery crust, we also offer a range of other delicious options including thin crust, stuffed crust, and hand-tossed varieties. Each pizza is made with high-quality ingredients, including savory sauces, rich cheeses, and a wide selection of fresh toppings, allowing you to customize your meal to&nbsp;perfection. With our commitment to quality, you can indulge in a pizza that\u00e2\u0080\u0099s tailored just for you. Whether dining in, taking out, or ordering delivery, Pizza Hut ensures that every bite is a memorable one.<br></div><div><br></div>";
    private static final String DUNKIN_DONUTS_SHOP_DESC = "<div><b>Dunkin' Donuts</b> is a beloved destination for coffee and baked goods, offering a delightful array of fresh donuts, bagels, and muffins. Known for our rich, aromatic coffee and signature blends, Dunkin&amp;#39; Donuts serves up a perfect cup of joe whether you\u00e2\u0080\u0099re starting your day or taking a break. Our donuts come in a variety of flavors and styles, from classic glazed and chocolate frosted to innovative seasonal varieties. Complement your treats with a selection of breakfast&nbsp;sandwiches that pair perfectly with our coffee. Whether you prefer a classic donut or something more adventurous, Dunkin' Donuts is here to satisfy your cravings any time of the day. Stop by and experience a true taste of happiness.<br></div>";
    private static final String SUBWAY_SHOP_DESC = "<div><b>Subway</b> is your go-to destination for fresh, customizable sandwiches and salads made just the way you like them. With a wide variety of freshly baked bread, premium meats, crisp vegetables, and flavorful sauces, Subway offers endless possibilities for crafting your perfect meal. Whether you\u00e2\u0080\u0099re in the mood for a hearty sub, a light salad, or a delicious wrap, every item is prepared to order with high-quality ingredients. Enjoy the freedom to choose from our classic favorites or create&nbsp;your own masterpiece. With fresh ingredients and a wide array of options, Subway makes it easy to enjoy a meal that reflects your personal taste. Stop in for a quick lunch or a hearty dinner that\u00e2\u0080\u0099s made just for you.<br></div>";
    private static final String CAFE_COFFEE_DAY_SHOP_DESC = "<div><b>Caf\u00c3\u00a9 Coffee Day</b> <i>(<u>CCD</u>)</i> is a popular coffeehouse chain known for its warm ambiance, rich brews, and a perfect blend of coffee and conversations. Whether you&amp;#39;re looking to relax, catch up with friends, or get some work done, CCD offers a welcoming atmosphere paired with expertly crafted coffee. From strong espressos to frothy cappuccinos, cold frapp\u00c3\u00a9s, and unique blends, there\u00e2\u0080\u0099s a drink for every coffee lover. Complement your coffee with a range of delicious&nbsp;snacks, perfect for sharing or enjoying solo. From light bites to hearty options, our menu is designed to enhance your coffee experience. Come visit us and immerse yourself in the comforting embrace of our cafe culture, where every visit feels like home.<br></div>";
    /**
     * Stored values of the shop website field, held as anchor markup.
     * firstNCharOnSSRelFormFieldTest takes substring(0, 50) of each, which throws
     * StringIndexOutOfBoundsException if a constant becomes shorter than 50 characters.
     * firstNCharWithNumOfCharsGTTextLengthTest expects them whole, so each must also stay shorter
     * than CPAConstants.FIRST_N_CHARS_MAX_LIMIT.
     */
    private static final String STARBUCKS_SHOP_WEBSITE = "<a href= \"http://www.starbucks.com\" target = \"_blank\">Starbucks Website</a>";
    private static final String PIZZA_HUT_SHOP_WEBSITE = "<a href= \"http://www.pizzahut.co.in\" target = \"_blank\">Pizza Hut Website</a>";
    private static final String DUNKIN_DONUTS_SHOP_WEBSITE = "<a href= \"http://www.dunkindonuts.com\" target = \"_blank\">Dunkin' Donuts Website</a>";
    private static final String SUBWAY_SHOP_WEBSITE = "<a href= \"http://www.subway.com\" target = \"_blank\">Subway Website</a>";
    private static final String CAFE_COFFEE_DAY_SHOP_WEBSITE = "<a href= \"http://www.cafecoffeeday.com\" target = \"_blank\">Cafe Coffee Day Website</a>";

    /**
     * Runs once before all tests and must be static under JUnit's default per-method lifecycle.
     * The Order block has to come after the Item, Invoice and Shop blocks, because it reads field
     * ids from those form instances to build its related fields.
     */
    @BeforeAll
    public static void initialize() throws Exception {
        // Selects the unit-test data context, and every query in the class runs against the
        // records stored there.
        queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

        //Item
        CPAExpressionTestApp.Item itemForm = CPAExpressionTestApp.Item.getInstance();
        // The id of the form-level component feeds RecordQuery.getInstance, while the ids of field
        // components feed FormField.getInstance.
        itemFormId=itemForm.form.getId();
        itemDescriptionField = FormField.getInstance(itemForm.itemDescription.getId());
        itemTotalCostNumberFF = FormField.getInstance(itemForm.totalCostNumberFF.getId());
        itemARLinkField = FormField.getInstance(itemForm.itemARLinkField.getId());

        //_AR_Model
        arModel = ZCModulesParser.getModuleMeta("_AR_Model");
        // getModuleMeta loads the module itself, while related module fields are built from a
        // relationship name and a column name string rather than taken from that metadata.
        itemARModelARModelSetDisplayNameField = new ModuleField(new RelationshipPath(new ModuleRelation("_ModelSets")), "_DisplayName");
        itemARModelARModelSetIdField = new ModuleField(new RelationshipPath(new ModuleRelation("_ModelSets")), "_ARModelSetId");

        //Invoice
        CPAExpressionTestApp.Invoice invoiceForm = CPAExpressionTestApp.Invoice.getInstance();
        invoiceFormId=invoiceForm.form.getId();
        invoiceCustomerSignField=FormField.getInstance(invoiceForm.customerSignature.getId());
        invoiceAmountField=FormField.getInstance(invoiceForm.amount.getId());

        //Shop
        CPAExpressionTestApp.Shop shopForm = CPAExpressionTestApp.Shop.getInstance();
        shopFormId = shopForm.form.getId();
        shopDescriptionField = FormField.getInstance(shopForm.description.getId());
        shopPostalAddressNewMultilineFF = FormField.getInstance(shopForm.postalAddressNewMultilineFF.getId());
        shopNameField = FormField.getInstance(shopForm.name.getId());
        shopPostalAddressNewVarcharFF = FormField.getInstance(shopForm.postalAddressNewVarcharFF.getId());
        shopWebsiteField = FormField.getInstance(shopForm.website.getId());

        //Shape
        CPAExpressionTestApp.Shape shapeForm = CPAExpressionTestApp.Shape.getInstance();
        shapeFormId = shapeForm.form.getId();
        shapeImageField = FormField.getInstance(shapeForm.shapeImage.getId());

        //Order
        CPAExpressionTestApp.Order orderForm = CPAExpressionTestApp.Order.getInstance();
        orderFormId = orderForm.form.getId();
        orderCostField = FormField.getInstance(orderForm.cost.getId());
        // Each related field pairs a RelationshipPath that starts at one of the order form's
        // lookup fields with a field id of the target form. For an order row, the value therefore
        // comes from the linked item, invoice or shop record.
        orderItemDescriptionField = FormField.getInstance(new RelationshipPath(FormRelation.getInstance(orderForm.orderItemMSLookup.getId())), itemForm.itemDescription.getId());
        orderItemNameField = FormField.getInstance(new RelationshipPath(FormRelation.getInstance(orderForm.orderItemMSLookup.getId())), itemForm.itemName.getId());
        orderItemIdField = FormField.getInstance(new RelationshipPath(FormRelation.getInstance(orderForm.orderItemMSLookup.getId())), itemForm.itemId.getId());
        orderInvoiceIdField = FormField.getInstance(new RelationshipPath(FormRelation.getInstance(orderForm.orderInvoiceSSLookup.getId())), invoiceForm.invoiceId.getId());
        orderShopWebsiteField = FormField.getInstance(new RelationshipPath(FormRelation.getInstance(orderForm.orderShopSSLookup.getId())), shopForm.website.getId());
        orderShopPostalAddressOldMultilineFF = FormField.getInstance(new RelationshipPath(FormRelation.getInstance(orderForm.orderShopSSLookup.getId())), shopForm.postalAddressOldMultilineFF.getId());
        orderShopNameField = FormField.getInstance(new RelationshipPath(FormRelation.getInstance(orderForm.orderShopSSLookup.getId())), shopForm.name.getId());
        orderShopDescriptionField = FormField.getInstance(new RelationshipPath(FormRelation.getInstance(orderForm.orderShopSSLookup.getId())), shopForm.description.getId());

        //Transition
        transition = ZCModulesParser.getModuleMeta("_Transition");
        // Both blueprint fields go through the _Blueprint relation of the transition module loaded
        // just above.
        orderTransitionBPDisplayNameField = new ModuleField(new RelationshipPath(new ModuleRelation("_Blueprint")), "_DisplayName");
        orderTransitionBPIdField = new ModuleField(new RelationshipPath(new ModuleRelation("_Blueprint")), "_BlueprintId");
    }

    /**
     * Reads every shop record and expects the first 50 characters of each description, markup
     * included. With five shop records the expected list has five entries in the order the query
     * returns them, because assertEquals on lists compares element by element by position.
     */
    @Test
    public void firstNCharFuncTest() throws Exception {
        // The expected values are computed from the constants rather than written out, so the test
        // checks that the function cuts at exactly 50 chars, the same count String.substring(0,
        // 50) keeps.
        List<Object> expectedValues = List.of(STARBUCKS_SHOP_DESC.substring(0, 50),
                PIZZA_HUT_SHOP_DESC.substring(0, 50),
                DUNKIN_DONUTS_SHOP_DESC.substring(0, 50),
                SUBWAY_SHOP_DESC.substring(0, 50),
                CAFE_COFFEE_DAY_SHOP_DESC.substring(0, 50));

        // FirstNCharsFunctionParams pairs the source field with the character count. The alias set
        // next is the key under which getExpressionFieldValues reads each result.
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(shopDescriptionField, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(shopFormId);
        recordQuery.addExpressionField(firstNCharField);
        // No sort field is added here, so expectedValues follows the rows in the order the query
        // yields them with setDBSortOrder(true). Reordering the constants in the expected list
        // would break the test.
        recordQuery.setDBSortOrder(true);

        // Exceptions from getRecordSet propagate out of the helper and fail the test, so a value
        // test doubles as a check that the query is accepted.
        List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
        assertEquals(expectedValues, actualValues, CharFunction.FIRST_N_CHARS + " Function value mismatch for Rich Text Column");
    }

    /**
     * Restricts the item records to those whose description is null and expects exactly one row
     * whose function result is null. The function therefore passes null through rather than
     * turning it into an empty string.
     */
    @Test
    public void firstNCharOnNullValueTest() throws Exception {
        // List.of rejects null elements with NullPointerException, so an expected list holding a
        // null entry has to be built as an ArrayList.
        List<Object> expectedValues = new ArrayList<>();
        expectedValues.add(null);

        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(itemDescriptionField, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(itemFormId);
        recordQuery.addExpressionField(firstNCharField);
        // FieldCriteria with a null value and EQUAL selects the null-description rows. The test
        // needs exactly one such item in the data, or the list sizes differ.
        recordQuery.setCriteria(new FieldCriteria(itemDescriptionField, null, BasicFieldOperator.EQUAL));
        recordQuery.setDBSortOrder(true);

        List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
        assertEquals(expectedValues, actualValues, "Expression FirstNChar Function on Null value");
    }

    /**
     * Mirror of the null case: the one item with an empty description must come back as an empty
     * string, which keeps empty and null distinct in the results.
     */
    @Test
    public void firstNCharOnEmptyStringValueTest() throws Exception {
        List<Object> expectedValues = List.of("");

        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(itemDescriptionField, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(itemFormId);
        recordQuery.addExpressionField(firstNCharField);
        recordQuery.setCriteria(new FieldCriteria(itemDescriptionField, "", BasicFieldOperator.EQUAL));
        recordQuery.setDBSortOrder(true);

        List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
        assertEquals(expectedValues, actualValues, "Expression FirstNChar Function on Text Column");
    }

    /**
     * Queries orders with a cost of at least 4000, sorted by cost ascending, and expects the first
     * 50 characters of each linked shop's website, read through orderShopWebsiteField. Six orders
     * match. The same website constant sits at positions two and five because two of those orders
     * link to the same shop.
     */
    @Test
    public void firstNCharOnSSRelFormFieldTest() throws Exception {
        List<Object> expectedValues = List.of(DUNKIN_DONUTS_SHOP_WEBSITE.substring(0, 50),
                SUBWAY_SHOP_WEBSITE.substring(0, 50),
                STARBUCKS_SHOP_WEBSITE.substring(0, 50),
                PIZZA_HUT_SHOP_WEBSITE.substring(0, 50),
                SUBWAY_SHOP_WEBSITE.substring(0, 50),
                CAFE_COFFEE_DAY_SHOP_WEBSITE.substring(0, 50));

        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderShopWebsiteField, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(orderFormId);
        recordQuery.addExpressionField(firstNCharField);
        // The 4000 bound applies to orderCostField on the base order form, while the function
        // reads a field on the related shop.
        recordQuery.setCriteria(new FieldCriteria(orderCostField, 4000, BasicFieldOperator.GREATER_EQUAL));
        // Sorting ascending on the plain cost column fixes the order of the six rows, so they line
        // up with expectedValues. Sorting on the expression field itself is refused, as
        // firstNCharOnSortExceptionTest shows.
        recordQuery.addSortField(new SortField(orderCostField, true));
        recordQuery.setDBSortOrder(true);

        List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
        assertEquals(expectedValues, actualValues, "Expression FirstNChar Function on Text Column");
    }

    @Test
    @Disabled("ZC Module tables does not have Text Field yet")
    public void firstNCharOnSSRelModuleTest() {
    }

    /**
     * Takes 10 characters of the shop postal address field with shops sorted by name ascending, so
     * the five expected entries are in name order. Each expected string is exactly 10 characters
     * long, which gives a quick check for any entry added later.
     */
    @Test
    public void firstNcharOnNewMultilineFFTest() throws Exception {
        List<Object> expectedValues = List.of("Cafe Coffe", "Dunkin' Do", "Pizza hut-", "Starbucks-", "Subway-Tam");

        // A count of 10 cuts inside the address text, so each result is a strict prefix and none
        // of them is a whole address.
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(shopPostalAddressNewMultilineFF, 10));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(shopFormId);
        recordQuery.addExpressionField(firstNCharField);
        // The sort field fixes the row order, so this list does not depend on the order the
        // database would otherwise return.
        recordQuery.addSortField(new SortField(shopNameField,true));
        recordQuery.setDBSortOrder(true);

        List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
        assertEquals(expectedValues, actualValues, "Expression FirstNChar Function on Text Column");
    }

    /**
     * Takes the same 10-character prefix of the shop postal address, reached through the order's
     * shop lookup, for orders with a cost of at least 4000. No sort field is added, so the six
     * entries follow the query's own row order. That order differs from the cost-sorted list in
     * firstNCharOnSSRelFormFieldTest only in its last two rows, and one prefix appears twice
     * because two orders share a shop.
     */
    @Test
    public void firstNCharOnSSRelOldMultilineFFTest() throws Exception {
        List<Object> expectedValues = List.of("Dunkin' Do", "Subway-Tam", "Starbucks-", "Pizza hut-", "Cafe Coffe", "Subway-Tam");

        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderShopPostalAddressOldMultilineFF, 10));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(orderFormId);
        recordQuery.addExpressionField(firstNCharField);
        recordQuery.setCriteria(new FieldCriteria(orderCostField, 4000, BasicFieldOperator.GREATER_EQUAL));
        recordQuery.setDBSortOrder(true);

        List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
        assertEquals(expectedValues, actualValues, "Expression FirstNChar Function on Text Column");
    }

    @Disabled("Temporarily disabled until Barcode is supported")
    @Test
    public void firstNcharOnBarcodeTextFieldTest() {
    }

    @Disabled("Temporarily disabled until Barcode  is supported")
    @Test
    public void firstNcharOnSSRelBarcodeTextFieldTest() {
    }

    /**
     * Uses CPAConstants.FIRST_N_CHARS_MIN_LIMIT on the shape image field, and each expected value
     * is the single character "<". The test therefore holds only while that limit yields one
     * character and each stored image value starts with markup. No order is set, which does not
     * matter here because all three expected values are equal.
     */
    @Test
    public void firstNCharWithMinNumOfCharsTest() throws Exception {
        List<Object> expectedValues = List.of("<", "<", "<");
        // The result is the raw first char of the stored markup, so the function counts tag
        // characters like any others.
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(shapeImageField, CPAConstants.FIRST_N_CHARS_MIN_LIMIT));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(shapeFormId);
        recordQuery.addExpressionField(firstNCharField);

        List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
        assertEquals(expectedValues, actualValues, "Expression FirstNChar Function on Text Column");
    }

    /**
     * Same form as firstNCharFuncTest but with the largest allowed count. substring(0,
     * FIRST_N_CHARS_MAX_LIMIT) needs each description constant to be at least that long, or
     * building the expected list throws before the query runs.
     */
    @Test
    public void firstNCharWithMaxNumOfCharsTest() throws Exception {
        List<Object> expectedValues = List.of(STARBUCKS_SHOP_DESC.substring(0, CPAConstants.FIRST_N_CHARS_MAX_LIMIT),
                PIZZA_HUT_SHOP_DESC.substring(0, CPAConstants.FIRST_N_CHARS_MAX_LIMIT),
                DUNKIN_DONUTS_SHOP_DESC.substring(0, CPAConstants.FIRST_N_CHARS_MAX_LIMIT),
                SUBWAY_SHOP_DESC.substring(0, CPAConstants.FIRST_N_CHARS_MAX_LIMIT),
                CAFE_COFFEE_DAY_SHOP_DESC.substring(0, CPAConstants.FIRST_N_CHARS_MAX_LIMIT));

        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(shopDescriptionField, CPAConstants.FIRST_N_CHARS_MAX_LIMIT));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(shopFormId);
        recordQuery.addExpressionField(firstNCharField);
        recordQuery.setDBSortOrder(true);

        List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
        assertEquals(expectedValues, actualValues, "Expression FirstNChar Function on Text Column");
    }


    /**
     * Asks for FIRST_N_CHARS_MAX_LIMIT characters of the website field, more than any stored
     * website holds, and expects every whole value back unchanged. A count past the end of the
     * text therefore truncates nothing and raises no error.
     */
    @Test
    public void firstNCharWithNumOfCharsGTTextLengthTest() throws Exception {
        List<Object> expectedValues = List.of(STARBUCKS_SHOP_WEBSITE,
                PIZZA_HUT_SHOP_WEBSITE,
                DUNKIN_DONUTS_SHOP_WEBSITE,
                SUBWAY_SHOP_WEBSITE,
                CAFE_COFFEE_DAY_SHOP_WEBSITE);

        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(shopWebsiteField, CPAConstants.FIRST_N_CHARS_MAX_LIMIT));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(shopFormId);
        recordQuery.addExpressionField(firstNCharField);
        recordQuery.setDBSortOrder(true);

        List<Object> actualValues = getExpressionFieldValues(recordQuery, firstNCharField.getAlias());
        assertEquals(expectedValues, actualValues, "Expression FirstNChar Function on Text Column");
    }

    /**
     * Building the params and the expression field with a null source field must succeed, because
     * those calls sit outside assertThrows. The null is reported only when getRecordSet validates
     * the query, with NULL_OR_EMPTY_IS_GIVEN.
     */
    @Test
    public void firstNCharNullCompFieldExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(null, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(orderFormId);
        recordQuery.addExpressionField(firstNCharField);

        // assertThrows returns the thrown exception so its code and message can be checked. The
        // message check uses contains, so extra text around the quoted fragment still passes.
        DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(dataValidationException.getMessage().contains("[ComponentField in FirstNCharsFunctionParams] should not be null or empty"), "Error message mismatch");
    }

    /**
     * The item's link field is refused with INVALID_FIELD_IS_GIVEN and the "must be a [Text
     * Field]" fragment. The tests below expect the same code and fragment for name, formula and
     * number fields, whether local or related.
     */
    @Test
    public void firstNCharOnLinkFieldExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(itemARLinkField, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(itemFormId);
        recordQuery.addExpressionField(firstNCharField);

        DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    }

    /**
     * The shop name field is refused, while the shop description and website fields on the same
     * form are accepted by the value tests above.
     */
    @Test
    public void firstNCharOnCharFieldExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(shopNameField, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(shopFormId);
        recordQuery.addExpressionField(firstNCharField);

        DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    }

    /**
     * The check also applies through a relationship: the same shop name field, reached from the
     * order form through the shop lookup, is refused.
     */
    @Test
    public void firstNCharOnSSRelCharFormFieldExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderShopNameField, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(orderFormId);
        recordQuery.addExpressionField(firstNCharField);

        DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    }

    @Disabled("Temporarily disabled until ZC Module bugs are fixed")
    @Test
    public void firstNCharOnSSRelCharModuleFieldExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderTransitionBPDisplayNameField, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(transition.getModuleId());
        recordQuery.addExpressionField(firstNCharField);

        DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    }

    /**
     * shopPostalAddressNewVarcharFF is refused while shopPostalAddressNewMultilineFF on the same
     * form is accepted by firstNcharOnNewMultilineFFTest. The outcome depends on the source field,
     * not on the form it belongs to.
     */
    @Test
    public void firstNCharOnFormulaCharFieldExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(shopPostalAddressNewVarcharFF, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(shopFormId);
        recordQuery.addExpressionField(firstNCharField);

        DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    }

    /**
     * A formula field of the item form is refused in the same way as the formula field of the shop
     * form above.
     */
    @Test
    public void firstNCharOnFormulaNumberFieldExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(itemTotalCostNumberFF, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(itemFormId);
        recordQuery.addExpressionField(firstNCharField);

        DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    }

    @Disabled("Temporarily disabled until Barcode field is supported")
    @Test
    public void firstNCharOnBarcodeCharFieldExceptionTest() {
    }

    @Disabled("Temporarily disabled until ArrayField is supported")
    @Test
    public void firstNcharOnArrayFieldExceptionTest() {
    }

    /**
     * The order cost field, which other tests use as a criteria and sort column, cannot serve as
     * the function's source.
     */
    @Test
    public void firstNCharOnNumberFieldExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderCostField, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(orderFormId);
        recordQuery.addExpressionField(firstNCharField);

        DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    }

    /**
     * The invoice id reached through the order's invoice lookup is refused too, so related
     * non-text fields fail the same way local ones do.
     */
    @Test
    public void firstNCharOnSSRelNumberFormFieldExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderInvoiceIdField, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(orderFormId);
        recordQuery.addExpressionField(firstNCharField);

        DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    }

    @Disabled("Temporarily disabled until ZC Module bugs are fixed")
    @Test
    public void firstNCharOnSSRelNumberModuleFieldExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderTransitionBPIdField, 50));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(transition.getModuleId());
        recordQuery.addExpressionField(firstNCharField);

        DataValidationException dataValidationException = assertThrows(DataValidationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, dataValidationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(dataValidationException.getMessage().contains("Field given in [FirstNCharsFunctionParams] must be a [Text Field]"), "Error message mismatch");
    }

    /**
     * Adding a SortField built on the expression field makes getRecordSet throw
     * LimitationException with UNSUPPORTED_OPERATION. The source is the item description that the
     * null and empty tests accept, so the refusal comes from sorting and not from the field.
     */
    @Test
    public void firstNCharOnSortExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(itemDescriptionField, 50));
        firstNCharField.setAlias("FirstNCharField");
        SortField sortFirstNChar = new SortField(firstNCharField, true);

        RecordQuery recordQuery = RecordQuery.getInstance(itemFormId);
        recordQuery.addExpressionField(firstNCharField);
        recordQuery.addSortField(sortFirstNChar);

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");
    }

    /**
     * The expression field is never added as a selected expression here; it appears only inside
     * the SortField. The query still fails with the SORT message, so the check covers sort fields
     * on their own.
     */
    @Test
    public void firstNCharOnSSRelFormFieldSortExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderShopDescriptionField, 50));
        firstNCharField.setAlias("FirstNCharField");
        SortField sortFirstNChar = new SortField(firstNCharField, true);

        RecordQuery recordQuery = RecordQuery.getInstance(orderFormId);
        // Selecting the cost field's FormFieldSet gives the query a plain column, so the failure
        // cannot be put down to an empty select list.
        recordQuery.addSelectField(FormFieldSet.getInstance(orderCostField.getFormCompId()));
        recordQuery.addSortField(sortFirstNChar);

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [SORT]"), "Error message mismatch");
    }

    @Disabled("ZC Module tables does not have Text Field yet")
    @Test
    public void firstNCharOnSSRelModuleFieldSortExceptionTest() {
    }

    /**
     * FieldCriteria accepts the expression field as its subject when constructed. The CRITERIA
     * limitation is raised only when getRecordSet runs.
     */
    @Test
    public void firstNCharOnCriteriaExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(itemDescriptionField, 50));
        firstNCharField.setAlias("FirstNCharField");

        FieldCriteria fieldCriteria = new FieldCriteria(firstNCharField, null, BasicFieldOperator.NOT_EQUAL);

        RecordQuery recordQuery = RecordQuery.getInstance(itemFormId);
        // A plain select field is added so the expression field appears only in the criteria.
        recordQuery.addSelectField(FormFieldSet.getInstance(itemTotalCostNumberFF.getFormCompId()));
        recordQuery.setCriteria(fieldCriteria);

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");
    }

    /**
     * Same criteria refusal, with the function over the shop description field reached through the
     * order's shop lookup.
     */
    @Test
    public void firstNCharOnSSRelFormFieldCriteriaExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(orderShopDescriptionField, 50));
        firstNCharField.setAlias("FirstNCharField");

        FieldCriteria fieldCriteria = new FieldCriteria(firstNCharField, null, BasicFieldOperator.NOT_EQUAL);

        RecordQuery recordQuery = RecordQuery.getInstance(orderFormId);
        recordQuery.addSelectField(FormFieldSet.getInstance(orderCostField.getFormCompId()));
        recordQuery.setCriteria(fieldCriteria);

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_OPERATION, limitationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(limitationException.getMessage().contains("[FIRST_N_CHARS Expression Function] is not supported in [CRITERIA]"), "Error message mismatch");
    }

    @Disabled("ZC Module tables does not have Text Field yet")
    @Test
    public void firstNCharOnSSRelModuleFieldCriteriaExceptionTest() {
    }

    /**
     * A count of -10 fails with NOT_IN_ALLOWED_RANGE when getRecordSet runs, not when the params
     * are built. The query also selects the invoice amount column, and the range failure still
     * rejects the whole query.
     */
    @Test
    public void firstNCharWithNegativeNumOfCharExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(invoiceCustomerSignField, -10));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(invoiceFormId);
        recordQuery.addExpressionField(firstNCharField);
        recordQuery.addSelectField(FormFieldSet.getInstance(invoiceAmountField.getFormCompId()));

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.NOT_IN_ALLOWED_RANGE, limitationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(limitationException.getMessage().contains("[numOfCharacters in FirstNCharsFunctionParams] is not in allowed range"), "Error message mismatch");
    }

    /**
     * Zero is outside the accepted range, so the smallest valid count is above zero, consistent
     * with the min-limit test returning one character.
     */
    @Test
    public void firstNCharWithZeroNumOfCharExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(invoiceCustomerSignField, 0));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(invoiceFormId);
        recordQuery.addExpressionField(firstNCharField);
        recordQuery.addSelectField(FormFieldSet.getInstance(invoiceAmountField.getFormCompId()));

        LimitationException limitationException = assertThrows(LimitationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.NOT_IN_ALLOWED_RANGE, limitationException.getErrorCode(), "Error Code Mismatch");
        assertTrue(limitationException.getMessage().contains("[numOfCharacters in FirstNCharsFunctionParams] is not in allowed range"), "Error message mismatch");
    }

    /**
     * A count of 520 is refused. Because firstNCharWithMaxNumOfCharsTest accepts
     * FIRST_N_CHARS_MAX_LIMIT itself, that limit is below 520 and values between it and 520 are
     * untested here.
     */
    @Test
    public void firstNCharGTMaxNumOfCharExceptionTest() throws DataValidationException {
        ExpressionField firstNCharField = ExpressionField.getInstance(CharFunction.FIRST_N_CHARS, new FirstNCharsFunctionParams(invoiceCustomerSignField, 520));
        firstNCharField.setAlias("FirstNCharField");

        RecordQuery recordQuery = RecordQuery.getInstance(invoiceFormId);
        recordQuery.addExpressionField(firstNCharField);
        recordQuery.addSelectField(FormFieldSet.getInstance(invoiceAmountField.getFormCompId()));

        LimitationException limitation = assertThrows(LimitationException.class, () -> queryManager.getRecordSet(recordQuery), "Exception Mismatch");
        assertEquals(LimitationException.InternalErrorCode.NOT_IN_ALLOWED_RANGE, limitation.getErrorCode(), "Error Code Mismatch");
        assertTrue(limitation.getMessage().contains("[numOfCharacters in FirstNCharsFunctionParams] is not in allowed range"), "Error message mismatch");
    }

    /**
     * Runs the query and gathers the expression value stored under alias from each record, in the
     * order the iterator yields them. Validation failures from getRecordSet propagate to the
     * caller.
     */
    private List<Object> getExpressionFieldValues(RecordQuery recordQuery, String alias) throws Exception {
        List<Object> actualValues = new ArrayList<>();
        RecordSet recordSet = queryManager.getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            // Only present records contribute, so an empty Optional adds nothing rather than a
            // placeholder, and the list can be shorter than the row count.
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                // The lookup uses the alias string set on the ExpressionField, so callers must
                // pass that same alias. A null value from a present record is added as null, which
                // firstNCharOnNullValueTest relies on.
                actualValues.add(record.getExpressionValue(alias));
            }
        }
        return actualValues;
    }
}
