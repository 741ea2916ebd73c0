/*
 * Answers requests for a field's choice list through one shared instance. Each public method first
 * checks its inputs with CPAValidator, then picks a helper by the runtime type of the params. The
 * full list is served only for FormSelectionFieldParams. The limited list covers selection,
 * lookup, user and distinct-value params. The valid-options check goes straight to
 * ValidSelOptionsAssist. The limited path first turns an all-whitespace search term into null,
 * before validation runs.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.DistinctValuesAssist;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedLookupOptionsAssist;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.UnifiedSelOptionsAssist;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.ValidSelOptionsAssist;
import com.zoho.creator.cpaimpl.util.CPAValidator;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class UnifiedFieldOptionsHandler {

    /**
     * Created eagerly in the static block and handed out by getInstance; the class keeps no
     * per-call state, so all callers share it.
     */
    private static final UnifiedFieldOptionsHandler INSTANCE;

    private UnifiedFieldOptionsHandler() {
    }

    static {
        INSTANCE = new UnifiedFieldOptionsHandler();
    }

    public static UnifiedFieldOptionsHandler getInstance() {
        return INSTANCE;
    }

    public FieldOptions getAllFieldOptions(FieldParams fieldParams, QueryParams queryParams) throws Exception {
        CPAValidator.getInstance().validateParamsForAllOptions(fieldParams, queryParams);

        if (fieldParams instanceof FormSelectionFieldParams) {
            // No phase limit is passed on this path; the phase limit is used only by
            // getLimitedFieldOptions.
            UnifiedSelOptionsAssist unifiedSelOptionsAssist = new UnifiedSelOptionsAssist((SelectionFieldParams) fieldParams, null);
            FieldOptions fieldOptions = unifiedSelOptionsAssist.getAllFieldOptions();

            return fieldOptions;
        }

        // The error names the expected type and the actual class, for example a LookupFieldParams
        // passed here.
        throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
                new Object[] { "instance of FormSelectionFieldParams", fieldParams.getClass().getName() });
    }

    public FieldOptions getLimitedFieldOptions(FieldParams fieldParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit, QueryParams queryParams) throws Exception {
        // Runs before validation so the validator sees null, not a term such as "   ".
        sanitizeFieldParams(fieldParams);
        CPAValidator.getInstance().validateParamsForLimitedOptions(fieldParams, ltdOptionsPhaseLimit, queryParams);

        // Checks run in this order and the first type that matches wins, so a params object that
        // fits more than one type takes the earlier branch.
        if (fieldParams instanceof SelectionFieldParams) {
            UnifiedSelOptionsAssist unifiedSelOptionsAssist = new UnifiedSelOptionsAssist((SelectionFieldParams) fieldParams, ltdOptionsPhaseLimit);
            return unifiedSelOptionsAssist.getLimitedFieldOptions();
        }

        if (fieldParams instanceof LookupFieldParams) {
            UnifiedLookupOptionsAssist unifiedLookupOptionsAssist = new UnifiedLookupOptionsAssist((LookupFieldParams) fieldParams, ltdOptionsPhaseLimit);

            return unifiedLookupOptionsAssist.doGetLookupFieldOptions();
        }

        if (fieldParams instanceof UserFieldParams) {
            return UserFieldHandler.getInstance().getUnifiedUserFieldOptions((UserFieldParams) fieldParams, ltdOptionsPhaseLimit);
        }

        if (fieldParams instanceof DistinctValueParams) {
            DistinctValuesAssist distinctValuesAssist = new DistinctValuesAssist((DistinctValueParams) fieldParams, ltdOptionsPhaseLimit);

            return distinctValuesAssist.getDistinctValues();
        }

        // Params that match none of the four types give null, not an exception.
        return null;
    }

    public SelectionFieldOptions getValidSelectionFieldOptions(QueryParams queryParams, Long selectionFieldId, String... options) throws Exception {
        // Validation covers the query params, the field id and every option string before any
        // lookup is built.
        CPAValidator.getInstance().validateSelectionFieldOptions(queryParams, selectionFieldId, options);

        ValidSelOptionsAssist validSelOptionsAssist = new ValidSelOptionsAssist(selectionFieldId, options);

        return validSelOptionsAssist.getValidSelectionFieldOptions();
    }

    /**
     * Changes the caller's object in place: a non-null term made only of whitespace, such as "
     * \t", becomes null. Null and any term with a visible character stay unchanged.
     */
    private void sanitizeFieldParams(FieldParams fieldParams) {
        String searchTerm = fieldParams.getSearchTerm();

        if (Objects.nonNull(searchTerm) && StringUtils.isBlank(searchTerm)) {
            fieldParams.setSearchTerm(null);
        }
    }

}
