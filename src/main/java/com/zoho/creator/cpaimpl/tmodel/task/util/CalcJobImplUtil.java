/*
 * Looks up the form, the formula field and the operand fields that a calculation job works on, and
 * turns a null lookup into a CalcJobException whose code names what is missing. Field lookups go
 * through CPAImplUtil.MMB by id, except for one overload that searches inside a given form. The
 * exception arguments carry the form id and the field id, with null in the form slot when no form
 * is known.
 */
package com.zoho.creator.cpaimpl.tmodel.task.util;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.CalcJobException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Objects;

public class CalcJobImplUtil {

    /**
     * Resolves the form that owns the field; FORM_NOT_FOUND carries the field's form id.
     */
    public static ZCForm getForm(ZCFormField formField) throws MissingMetaObjectException, DataAccessException, CalcJobException{
        ZCForm zcForm = formField.getForm();
        if (Objects.isNull(zcForm)){
            throw new CalcJobException(CalcJobException.InternalErrorCode.FORM_NOT_FOUND, new Object[]{formField.getFormId()});
        }
        return zcForm;
    }
    /**
     * Fetches a formula field by id. A miss throws CALC_FIELD_NOT_FOUND with the id in the second
     * argument slot.
     */
    public static ZCFormField getCalcFormField(Long calcFieldId) throws MissingMetaObjectException, DataAccessException, CalcJobException{
        com.zoho.creator.metaobject.instance.ZCFormField zcFormulaField = (com.zoho.creator.metaobject.instance.ZCFormField) CPAImplUtil.MMB.getFormField(calcFieldId);
        if (Objects.isNull(zcFormulaField)){
            throw new CalcJobException(CalcJobException.InternalErrorCode.CALC_FIELD_NOT_FOUND, new Object[]{null, calcFieldId});
        }
        return zcFormulaField;
    }

    public static ZCFormField getOperandFormField(Long operandFieldId) throws CalcJobException, MissingMetaObjectException, DataAccessException {
        ZCFormField zcFormulaField = (ZCFormField) CPAImplUtil.MMB.getFormField(operandFieldId);
        if (Objects.isNull(zcFormulaField)) {
            throw new CalcJobException(CalcJobException.InternalErrorCode.OPERAND_FIELD_NOT_FOUND, new Object[]{null, operandFieldId});
        }
        return zcFormulaField;
    }

    /**
     * Searches only the fields of the given form, so a field that exists elsewhere still counts as
     * missing. The error includes this form's id.
     */
    public static ZCFormField getOperandFormField(ZCForm zcForm, Long operandFieldId) throws CalcJobException {
        ZCFormField zcFormulaField = zcForm.getFormField(operandFieldId);
        if (Objects.isNull(zcFormulaField)) {
            throw new CalcJobException(CalcJobException.InternalErrorCode.OPERAND_FIELD_NOT_FOUND, new Object[]{zcForm.getFormId(), operandFieldId});
        }
        return zcFormulaField;
    }
}
