package com.zoho.creator.cpaimpl.bulkwrite.util;

import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BulkWriteJobUtil {

    private static final Logger LOGGER = Logger.getLogger(BulkWriteJobUtil.class.getName());

    public static boolean isZip(BufferedInputStream in) throws IOException {
        // For streams without mark support, the method returns false without reading anything.
        if (!in.markSupported()) {
            // Cannot check without mark support
            return false;
        }

        // Marking and resetting leave the stream positioned at its first byte for the caller.
        // Streams shorter than 4 bytes yield -1 from read and fail the check.
        in.mark(4);
        // Read first 4 bytes (ZIP magic number: 0x50 0x4B 0x03 0x04 or 0x50 0x4B 0x05 0x06)
        int b1 = in.read();
        int b2 = in.read();
        int b3 = in.read();
        int b4 = in.read();
        in.reset();

        // Check ZIP magic number: PK (0x50 0x4B) followed by version info
        if (b1 == 0x50 && b2 == 0x4B) {
            // The second signature is the end-of-central-directory record, which is what an empty
            // archive starts with.
            return (b3 == 0x03 && b4 == 0x04) ||
                    (b3 == 0x05 && b4 == 0x06);
        }
        return false;
    }

    public static boolean isEAREncryptedSupportedField(ZCFormField formField) {
        if (formField == null) {
            return false;
        }

        // This check uses raw integer codes, not the ComponentType enum used in
        // isBulkWriteSupportedField, so a type is added here by adding its code.
        int componentType = formField.getFormComponentEntity().getComponentType();

        // Component type codes of fields that support EAR encryption
        return switch (componentType) {
            case 1,
                 4,
                 5,
                 6,
                 7,
                 8,
                 10,
                 11,
                 19,
                 22,
                 29 -> true;
            default -> false;
        };
    }

    public static boolean isBulkWriteSupportedField(ZCFormField formField) {
        ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.fromValue(formField.getFormComponentEntity().getComponentType());
        switch (componentType)
        {
            case IMAGE:
            case FILE_UPLOAD:
            case SIGNATURE:
            case AUDIO:
            case VIDEO:
            case MULTI_FILE_UPLOAD:
            case MULTI_IMAGE:
            case AUTO_NUMBER:
            case NAME:
            case ADDRESS:
            case BARCODE:
            case SCRIPT:
            case ANNOTATION:
            case BLUEPRINT_STAGE:
            case BLUEPRINT:
            case AR:
            case MULTI_SELECT:
            case SUB_FORM:
            case SECTION:
            case NONE:
            case FROMTO:
            case RECORD_TYPE:
            case RECORD_STATUS:
            case EXTERNAL_FIELD://read only
            case EXTERNAL_LINK_FIELD://read only
            case EXTERNAL_SELECT_FIELD://read only
            case INTEGRATION://read only
            case DATASOURCE_OPTIONS:
            case SYSTEM_LOOKUP: return false;
            // A single-valued lookup falls through to the checks below; only a multi-valued lookup
            // is rejected here.
            case LOOKUP: if(CPAImplUtil.isMultiValuedField(formField))
            {
                return false;
            }break;
            default: break;
        }

        // Types that pass the switch are still rejected when the field is a Zia, multi-user,
        // integration or lookup multi-select field.
        if(!(formField.isZiaField() || CPAImplUtil.isMultiUserField(formField) || formField.isIntegrationField() || CPAImplUtil.isLookupMSField(formField)))
        {
            return true;
        }

        return false;

    }

    /**
     * Converts user-provided field names to CSV header row using ID-based mapping.
     * Handles:
     * - Regular fields: uses ZCFormFieldUtil.getLabelName()
     * - Composite subfields: prefixes the parent field's label name ("Parent.Child")
     *
     * This method resolves composite field names like "Address.Address Line 1"
     * to their corresponding field IDs. Unknown names are skipped.
     *
     * @param formId The form ID
     * @param fieldNames User-provided field names (e.g., "Address.Address Line 1", "Name", etc.)
     * @return CSV header string with comma-separated field IDs
     */
    public static String convertHeaderToFieldIds(Long formId, String... fieldNames) throws Exception {
        // If two fields share a canonical name, the one iterated later overwrites the earlier
        // entry.
        Map<String, ZCFormField> allFieldsMap = new HashMap<>();
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formId);

        // Map canonical field names (with parent prefix for composite subfields) to fields
        for (Map.Entry<Long, ZCFormField> entry : zcForm.getFormFieldsMap().entrySet()) {
            ZCFormField zcFormField = entry.getValue();
            // Use ZCFormFieldUtil consistently for all field types
            String canonicalName = ZCFormFieldUtil.getLabelName(zcFormField);
            // For composite subfields, use parent.childlabel format
            if (ZCFormFieldUtil.isCompositeComponent(zcFormField)) {
                ZCFormField parent = ZCFormFieldUtil.getParentCompositeField(zcFormField);
                canonicalName = parent.getFormComponentEntity().getLabelName() + "." + canonicalName;
            }
            allFieldsMap.put(canonicalName,zcFormField);
        }

        List<String> fieldIds = new ArrayList<>();
        for (String name : fieldNames) {
            // Null names become "". Unknown names are skipped silently, so the output can have
            // fewer columns than fieldNames and later columns shift left.
            String fieldName = name != null ? name.trim() : "";
            ZCFormField zcFormField = allFieldsMap.get(fieldName);
            if (zcFormField != null) {
                fieldIds.add(String.valueOf(zcFormField.getFormComponentEntity().getFormComponentId()));
            }
        }
        // The result is written with the shared CSV settings, so buildEncryptionFieldIndices can
        // parse it back with the same parser.
        return BulkWriteCSVUtil.getInstance().toCSVLine(fieldIds.toArray(new String[0]));
    }

    /**
     * Builds mapping of CSV field indices to ZCFormField objects only for fields that support EAR encryption.
     * Only includes fields that pass isEAREncryptedSupportedField check.
     *
     * @param fieldIdsHeaderRow CSV string containing field IDs header
     * @return Map of field index to ZCFormField for encrypted-supported fields only
     */
    public static Map<Integer, ZCFormField> buildEncryptionFieldIndices(
            String fieldIdsHeaderRow) throws Exception {

        Map<Integer, ZCFormField> encryptedFieldMap = new HashMap<>();

        if (fieldIdsHeaderRow == null || fieldIdsHeaderRow.isEmpty()) {
            return encryptedFieldMap;
        }

        BulkWriteCSVUtil csvUtil = BulkWriteCSVUtil.getInstance();
        // Each position in this header is the column index in every data row, and the returned map
        // is keyed by that position.
        String[] fieldIds = csvUtil.parseLine(fieldIdsHeaderRow);

        for (int i = 0; i < fieldIds.length; i++) {
            try {
                // A non-numeric entry is logged and skipped, but its index is still used up, so
                // the following columns keep their positions.
                Long fieldId = Long.parseLong(fieldIds[i].trim());
                ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fieldId);

                if (formField != null && isEAREncryptedSupportedField(formField)) {
                    encryptedFieldMap.put(i, formField);
                }
            } catch (NumberFormatException e) {
                LOGGER.log(Level.WARNING, "Invalid field ID in header: {0}", fieldIds[i]);
            }
        }
        return encryptedFieldMap;
    }

    /**
     * Checks if a ZIP entry is a macOS metadata entry that should be skipped.
     * macOS creates duplicate files in __MACOSX/ directory for resource forks and metadata.
     *
     * @param entryName The ZIP entry name
     * @return true if this is a macOS metadata entry
     */
    public static boolean isMacOSMetadataEntry(String entryName) {
        return entryName != null && entryName.startsWith("__MACOSX/");
    }

    /**
     * Gets the next ZIP entry, skipping macOS metadata entries.
     *
     * @param zis The ZipInputStream to read from
     * @return The next valid ZipEntry, or null if no more entries
     */
    public static ZipEntry getNextNonMetadataEntry(ZipInputStream zis) throws IOException {
        ZipEntry entry;
        // Every entry under "__MACOSX/" is skipped. The match is a case-sensitive prefix on the
        // root path, and null is returned once entries run out.
        while ((entry = zis.getNextEntry()) != null) {
            if (!isMacOSMetadataEntry(entry.getName())) {
                return entry;
            }
        }
        return null;
    }
}
