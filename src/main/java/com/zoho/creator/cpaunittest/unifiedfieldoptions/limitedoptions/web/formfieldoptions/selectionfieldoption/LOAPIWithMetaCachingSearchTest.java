/*
 * Runs JUnit 5 search cases against selection fields of one shared form, all with
 * CacheContext.USE_CACHE. Every test takes the same path. It builds a FormSelectionFieldParams
 * from a field id and the cache flag, and sets a search term. It passes those params, a label and
 * an option list from SelectFieldTestOptionsUtil to a SelFieldOptionsTester, then calls
 * testLimitedOptionsAPI. The only state the tests share is the static form instance set once in
 * init, which must exist before any test reads a field id. The inlineSS, oldSS and selMS field
 * groups each repeat the same matrix of search keys plus blank and empty terms; only inlineSS adds
 * the padded-term cases.
 */
package com.zoho.creator.cpaunittest.unifiedfieldoptions.limitedoptions.web.formfieldoptions.selectionfieldoption;

import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.util.CPAEnums.CacheContext;
import com.zoho.creator.cpaunittest.app.FieldOptionsApp.SelectionFieldsForm;
import com.zoho.creator.cpaunittest.unifiedfieldoptions.util.SelectFieldTestOptionsUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Holds only static configuration and independent test methods. No test reads or writes state left
 * by another, so JUnit may run them in any order.
 */
public class LOAPIWithMetaCachingSearchTest {

  private static SelectionFieldsForm selFieldsForm;

  /**
   * Literal search terms passed straight to setSearchTerm. Each key is paired with a fixed list
   * size in the tests: "<200" with 150, "=200" with 200 and ">200" with 900.
   */
  private static final String lessThan200SearchKey = "<200";
  private static final String equalTo200SearchKey = "=200";
  private static final String greaterThan200SearchKey = ">200";

  /**
   * The 5000 keys are both paired with getOptionsForSearch(5000). The equal and greater cases
   * therefore compare against lists of the same size, and the keys alone tell those tests apart.
   */
  private static final String equalTo5000SearchKey = "=5000";
  private static final String greaterThan5000SearchKey = ">5000";

  /**
   * Runs once before any test in the class. If getInstance throws, JUnit reports every test in the
   * class as failed instead of running them with a null form.
   */
  @BeforeAll
  public static void init() throws Exception {
    selFieldsForm = SelectionFieldsForm.getInstance();
  }

  /**
   * Baseline inlineSS case: the "<200" key on the inlineSSForContains field, checked against a
   * 150-entry search list. The later inlineSS search cases differ from this one only in key, list
   * size and label.
   */
  @Test
  public void inlineSSLessThan200OptionsWithSearchTest() throws Exception {

    // The field id comes from the shared form. USE_CACHE is passed here and in every other test,
    // so no test in this class exercises the uncached path.
    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(lessThan200SearchKey);

    // The label is the first argument and the option list the third. Keep the list size in step
    // with the search key, because the key and the count are changed together across cases.
    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Less than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(150));
    // Declared to throw Exception, so any exception from the tester fails this test in JUnit
    // rather than being caught here.
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Uses "=200" with a list of exactly 200. The numbers in key and list match here, unlike the
   * "<200" and ">200" cases.
   */
  @Test
  public void inlineSSEqualTo200OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(equalTo200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Equal to 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(200));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Uses ">200" with a 900-entry list on the same inlineSSForContains field as the smaller cases.
   */
  @Test
  public void inlineSSGreaterThan200OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(greaterThan200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Greater than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(900));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Uses "=5000" with a 5000-entry list.
   */
  @Test
  public void inlineSSEqualTo5000OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(equalTo5000SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Equal to 5000 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Uses ">5000" but still builds a 5000-entry list, the same size as the "=5000" case just above.
   */
  @Test
  public void inlineSSGreaterThan5000OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(greaterThan5000SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Greater than 5000 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Switches to the inlineSSEqualTo5000 field and a four-space term. The list comes from
   * getBasicOptions rather than getOptionsForSearch, and the label is empty.
   */
  @Test
  public void inlineSSGreaterThan5000OptionsBlankSearchTermTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSEqualTo5000.getId(), CacheContext.USE_CACHE);
    // Whitespace-only term. It is paired with the same getBasicOptions(5000) list as the
    // empty-term test that follows, so both inputs are checked against one result.
    String searchTerm = "    ";
    fieldParams.setSearchTerm(searchTerm);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams,
        SelectFieldTestOptionsUtil.getBasicOptions(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Empty-string counterpart of the blank-term case on the same inlineSSEqualTo5000 field and with
   * the same 5000-entry basic list.
   */
  @Test
  public void inlineSSGreaterThan5000OptionsEmptySearchTermTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSEqualTo5000.getId(), CacheContext.USE_CACHE);
    // A zero-length term, unlike the four spaces in the previous test. Everything else in this
    // test matches that one.
    String searchTerm = "";
    fieldParams.setSearchTerm(searchTerm);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams,
        SelectFieldTestOptionsUtil.getBasicOptions(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }
  
  /**
   * Uses a separate field, inlineSSWithSpaceForContains, and a term padded with two spaces on each
   * side. The list comes from getOptionsForSearchWithSpace, which takes no count.
   */
  @Test
  public void inlineSSWithSearchTermGivenWithSpaceTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSWithSpaceForContains.getId(), CacheContext.USE_CACHE);
    // Leading and trailing spaces are kept in the literal as passed to setSearchTerm. Trimming
    // them here would change what this case sends.
    String searchTerm = "  OptionsWithSpace  ";
    fieldParams.setSearchTerm(searchTerm);

    // Reuses the "Less than 200 options-Phase1" label, though the option list here comes from a
    // different helper than the "<200" cases.
    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Less than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearchWithSpace());
    selFieldOptionsTester.testLimitedOptionsAPI();
  }
  
  /**
   * The field, key, list size and label here match inlineSSLessThan200OptionsWithSearchTest, so a
   * change to one case should be made to both.
   */
  @Test
  public void inlineSSLessThan200OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(lessThan200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Less than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(150));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Same setup as inlineSSEqualTo200OptionsWithSearchTest: "=200" key and a 200-entry list on
   * inlineSSForContains.
   */
  @Test
  public void inlineSSEqualTo200OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(equalTo200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Equal to 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(200));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Same setup as inlineSSGreaterThan200OptionsWithSearchTest: ">200" key and a 900-entry list.
   */
  @Test
  public void inlineSSGreaterThan200OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(greaterThan200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Greater than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(900));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Same setup as inlineSSEqualTo5000OptionsWithSearchTest: "=5000" key and a 5000-entry list.
   */
  @Test
  public void inlineSSEqualTo5000OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(equalTo5000SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Equal to 5000 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Same setup as inlineSSGreaterThan5000OptionsWithSearchTest: ">5000" key paired again with 5000
   * entries.
   */
  @Test
  public void inlineSSGreaterThan5000OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(greaterThan5000SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Greater than 5000 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Same setup as inlineSSGreaterThan5000OptionsBlankSearchTermTest: four spaces on
   * inlineSSEqualTo5000 with getBasicOptions(5000) and an empty label.
   */
  @Test
  public void inlineSSGreaterThan5000OptionsFetchSeqNoBlankSearchTermTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSEqualTo5000.getId(), CacheContext.USE_CACHE);
    String searchTerm = "    ";
    fieldParams.setSearchTerm(searchTerm);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams,
        SelectFieldTestOptionsUtil.getBasicOptions(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Same setup as the empty-term inlineSS case, with a zero-length term on inlineSSEqualTo5000.
   */
  @Test
  public void inlineSSGreaterThan5000OptionsFetchSeqNoEmptySearchTermTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSEqualTo5000.getId(), CacheContext.USE_CACHE);
    String searchTerm = "";
    fieldParams.setSearchTerm(searchTerm);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams,
        SelectFieldTestOptionsUtil.getBasicOptions(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }
  
  /**
   * Same setup as inlineSSWithSearchTermGivenWithSpaceTest, with the padded term on
   * inlineSSWithSpaceForContains.
   */
  @Test
  public void inlineSSWithGivenFetchSeqNoSearchTermSpaceTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.inlineSSWithSpaceForContains.getId(), CacheContext.USE_CACHE);
    String searchTerm = "  OptionsWithSpace  ";
    fieldParams.setSearchTerm(searchTerm);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Less than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearchWithSpace());
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * First oldSS case. It repeats the inlineSS matrix on oldSSForContains, with the same keys, list
   * sizes and labels, so only the field id differs.
   */
  @Test
  public void oldSSLessThan200OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(lessThan200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Less than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(150));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * oldSS with "=200" and a 200-entry list.
   */
  @Test
  public void oldSSEqualTo200OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(equalTo200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Equal to 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(200));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * oldSS with ">200" and a 900-entry list.
   */
  @Test
  public void oldSSGreaterThan200OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(greaterThan200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Greater than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(900));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * oldSS with "=5000" and a 5000-entry list.
   */
  @Test
  public void oldSSEqualTo5000OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(equalTo5000SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Equal to 5000 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * oldSS with ">5000", again paired with 5000 entries like the "=5000" case.
   */
  @Test
  public void oldSSGreaterThan5000OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(greaterThan5000SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Greater than 5000 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Moves to the oldSSEqualTo5000 field for the four-space term, with getBasicOptions(5000) and an
   * empty label, as the inlineSS blank case does.
   */
  @Test
  public void oldSSGreaterThan5000OptionsWithBlankSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSEqualTo5000.getId(), CacheContext.USE_CACHE);
    String searchTerm = "    ";
    fieldParams.setSearchTerm(searchTerm);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams,
        SelectFieldTestOptionsUtil.getBasicOptions(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Zero-length term on oldSSEqualTo5000, checked against the same 5000-entry basic list as the
   * blank-term case above.
   */
  @Test
  public void oldSSGreaterThan5000OptionsWithEmptySearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSEqualTo5000.getId(), CacheContext.USE_CACHE);
    String searchTerm = "";
    fieldParams.setSearchTerm(searchTerm);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams,
        SelectFieldTestOptionsUtil.getBasicOptions(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Mirrors oldSSLessThan200OptionsWithSearchTest exactly: "<200" with 150 entries on
   * oldSSForContains.
   */
  @Test
  public void oldSSLessThan200OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(lessThan200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Less than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(150));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Mirrors the oldSS "=200" case with a 200-entry list.
   */
  @Test
  public void oldSSEqualTo200OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(equalTo200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Equal to 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(200));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Mirrors the oldSS ">200" case with a 900-entry list.
   */
  @Test
  public void oldSSGreaterThan200OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(greaterThan200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Greater than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(900));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Mirrors the oldSS "=5000" case with a 5000-entry list.
   */
  @Test
  public void oldSSEqualTo5000OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(equalTo5000SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Equal to 5000 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Mirrors the oldSS ">5000" case, with 5000 entries.
   */
  @Test
  public void oldSSGreaterThan5000OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(greaterThan5000SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Greater than 5000 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Mirrors the oldSS four-space case on oldSSEqualTo5000 with the basic list.
   */
  @Test
  public void oldSSGreaterThan5000OptionsFetchSeqNoBlankSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSEqualTo5000.getId(), CacheContext.USE_CACHE);
    String searchTerm = "    ";
    fieldParams.setSearchTerm(searchTerm);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams,
        SelectFieldTestOptionsUtil.getBasicOptions(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Mirrors the oldSS empty-term case on oldSSEqualTo5000. The oldSS group has no padded-term
   * test, unlike inlineSS.
   */
  @Test
  public void oldSSGreaterThan5000OptionsFetchSeqNoEmptySearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.oldSSEqualTo5000.getId(), CacheContext.USE_CACHE);
    String searchTerm = "";
    fieldParams.setSearchTerm(searchTerm);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams,
        SelectFieldTestOptionsUtil.getBasicOptions(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * First selMS case. It applies the same keys and list sizes to selMSForContains, so a failure
   * here but not in the matching inlineSS or oldSS case points at this field.
   */
  @Test
  public void selMSLessThan200OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(lessThan200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Less than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(150));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * selMS with "=200" and a 200-entry list.
   */
  @Test
  public void selMSEqualTo200OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(equalTo200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Equal to 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(200));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * selMS with ">200" and a 900-entry list.
   */
  @Test
  public void selMSGreaterThan200OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(greaterThan200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Greater than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(900));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * selMS with "=5000" and a 5000-entry list.
   */
  @Test
  public void selMSEqualTo5000OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(equalTo5000SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Equal to 5000 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * selMS with ">5000", paired with the same 5000-entry size as "=5000".
   */
  @Test
  public void selMSGreaterThan5000OptionsWithSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(greaterThan5000SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Greater than 5000 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Four-space term on the selMSEqualTo5000 field with getBasicOptions(5000) and an empty label.
   */
  @Test
  public void selMSGreaterThan5000OptionsBlankSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSEqualTo5000.getId(), CacheContext.USE_CACHE);
    String searchTerm = "    ";
    fieldParams.setSearchTerm(searchTerm);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams,
        SelectFieldTestOptionsUtil.getBasicOptions(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Zero-length term on selMSEqualTo5000, with the same list as the blank-term case.
   */
  @Test
  public void selMSGreaterThan5000OptionsEmptySearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSEqualTo5000.getId(), CacheContext.USE_CACHE);
    String searchTerm = "";
    fieldParams.setSearchTerm(searchTerm);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams,
        SelectFieldTestOptionsUtil.getBasicOptions(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Same inputs as selMSLessThan200OptionsWithSearchTest: "<200" with 150 entries.
   */
  @Test
  public void selMSLessThan200OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(lessThan200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Less than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(150));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Same inputs as the selMS "=200" case.
   */
  @Test
  public void selMSEqualTo200OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(equalTo200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Equal to 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(200));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Same inputs as the selMS ">200" case, with a 900-entry list.
   */
  @Test
  public void selMSGreaterThan200OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(greaterThan200SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Greater than 200 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(900));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Same inputs as the selMS "=5000" case.
   */
  @Test
  public void selMSEqualTo5000OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(equalTo5000SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Equal to 5000 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Same inputs as the selMS ">5000" case, with 5000 entries.
   */
  @Test
  public void selMSGreaterThan5000OptionsFetchSeqNoSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSForContains.getId(), CacheContext.USE_CACHE);
    fieldParams.setSearchTerm(greaterThan5000SearchKey);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester(
        "Greater than 5000 options-Phase1", fieldParams,
        SelectFieldTestOptionsUtil.getOptionsForSearch(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Same inputs as the selMS four-space case on selMSEqualTo5000.
   */
  @Test
  public void selMSGreaterThan5000OptionsFetchSeqNoBlankSearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSEqualTo5000.getId(), CacheContext.USE_CACHE);
    String searchTerm = "    ";
    fieldParams.setSearchTerm(searchTerm);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams,
        SelectFieldTestOptionsUtil.getBasicOptions(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

  /**
   * Last case in the class. It uses the same inputs as the selMS empty-term case, a zero-length
   * term on selMSEqualTo5000 against getBasicOptions(5000).
   */
  @Test
  public void selMSGreaterThan5000OptionsFetchSeqNoEmptySearchTest() throws Exception {

    FormSelectionFieldParams fieldParams = new FormSelectionFieldParams(
        selFieldsForm.selMSEqualTo5000.getId(), CacheContext.USE_CACHE);
    String searchTerm = "";
    fieldParams.setSearchTerm(searchTerm);

    SelFieldOptionsTester selFieldOptionsTester = new SelFieldOptionsTester("", fieldParams,
        SelectFieldTestOptionsUtil.getBasicOptions(5000));
    selFieldOptionsTester.testLimitedOptionsAPI();
  }

}
