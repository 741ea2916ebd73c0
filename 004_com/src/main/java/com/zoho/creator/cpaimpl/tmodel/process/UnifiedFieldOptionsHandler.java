/*
 * Dispatches field-option requests to an option assist chosen by the runtime type of the params.
 * Listing all options accepts only FormSelectionFieldParams, using a selection assist built with
 * flag true. Limited options first turn a whitespace-only search term into null, then validate.
 * They then pick the selection, lookup or user-field path, and return null for any other params
 * type.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedLookupOptionsAssist;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedSelOptionsAssist;
import com.zoho.creator.cpaimpl.util.CPAValidator;

import java.util.Objects;

import org.jsoup.helper.StringUtil;

public class UnifiedFieldOptionsHandler {
  
  private static final UnifiedFieldOptionsHandler INSTANCE = new UnifiedFieldOptionsHandler();

  private UnifiedFieldOptionsHandler() {
  }

  public static UnifiedFieldOptionsHandler getInstance() {
    return INSTANCE;
  }

  public FieldOptions getAllFieldOptions(FieldParams fieldParams) throws Exception {  
    CPAValidator.getInstance().validateParamsForAllOptions(fieldParams);
    if (fieldParams instanceof FormSelectionFieldParams) {
      UnifiedSelOptionsAssist unifiedSelOptionsAssist = new UnifiedSelOptionsAssist((SelectionFieldParams) fieldParams, true);
      FieldOptions fieldOptions = unifiedSelOptionsAssist.getAllFieldOptions();
      return fieldOptions;
    }
    // Any params type other than FormSelectionFieldParams fails here, after the validator has
    // already accepted it.
    throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of FormSelectionFieldParams", fieldParams.getClass().getName() });
  }

  public FieldOptions getLimitedFieldOptions(FieldParams fieldParams) throws Exception {
    // Sanitizing comes before validation, so the validator sees a null search term rather than a
    // blank one.
    sanitizeFieldParams(fieldParams);
    CPAValidator.getInstance().validateParamsForLimitedOptions(fieldParams);
    FieldOptions fieldOptions = null;
    if (fieldParams instanceof SelectionFieldParams) {
      UnifiedSelOptionsAssist unifiedSelOptionsAssist = new UnifiedSelOptionsAssist((SelectionFieldParams) fieldParams, false);
      return unifiedSelOptionsAssist.getLimitedFieldOptions();
    } else if (fieldParams instanceof LookupFieldParams) {
      UnifiedLookupOptionsAssist unifiedLookupOptionsAssist = new UnifiedLookupOptionsAssist((LookupFieldParams) fieldParams);
      fieldOptions = unifiedLookupOptionsAssist.doGetLookupFieldOptions();
    } else if(fieldParams instanceof UserFieldParams) {
      fieldOptions = UserFieldHandler.getInstance().getUnifiedUserFieldOptions((UserFieldParams)fieldParams);
    }
    // Stays null when the params match none of the three branches; the caller receives null rather
    // than an exception.
    return fieldOptions;
  }

  /**
   * Cleans and sanitizes FieldParams object by ensuring search term is null rather than whitespace
   * @param fieldParams FieldParams object to be sanitized
   */
  private void sanitizeFieldParams(FieldParams fieldParams) {
    String searchTerm = fieldParams.getSearchTerm();
    // For example, "   " and "" become null, while " a " is left untouched because it is not
    // blank.
    if (Objects.nonNull(searchTerm) && StringUtil.isBlank(searchTerm)) {
      fieldParams.setSearchTerm(null);
    }
  }

}
