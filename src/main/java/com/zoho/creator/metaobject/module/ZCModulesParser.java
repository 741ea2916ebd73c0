/*
 * Loads module metadata once, during class initialization, from zc-modules.xml in the config
 * directory. The file is checked against zc-modules.xsd and parsed into a DOM. Each zc-module
 * element is then checked against the database table definitions from MetaDataUtil and registered
 * in a ValidationHelper. Modules are handled in document order, so a module can refer only to
 * modules above it, while child relationships are gathered per module and resolved once all
 * modules exist. Static working state for the current module is cleared between modules and again
 * at the end, and any failure aborts initialization.
 */
package com.zoho.creator.metaobject.module;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.google.common.base.Preconditions;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ZCModulesParser {

  /**
   * Module name to module metadata; a read-only view over the helper's map, and empty when the
   * module file is absent.
   */
  private static final Map<String, ZCModule> MODULE_META_MAP;
  /**
   * Module ID, the module's 1-based position in the file, to module name; getModuleMeta(Long) goes
   * through this map to reach MODULE_META_MAP.
   */
  private static final Map<Long, String> MODULE_ID_VS_MODULE_NAME;
  /**
   * Field ID to field metadata across all modules, filled as each field passes validation.
   */
  private static final Map<Long, ZCModuleField> MODULE_FIELD_META_MAP;


  /**
   * Column data types a base field may not have; validateModuleField rejects a plain column of any
   * of these types.
   */
  private static final List<String> UNSUPPORTED_DATATYPES = new ArrayList<>(Arrays.asList("BLOB",
      "CIPHERTEXT_OEK", "CTEXT_OEK", "SEARCHABLE_CTEXT", "SCHAR"));

  /* Module, field and relationship IDs are derived from the position of the module, field or
   * relationship in the module xml file. So the order of the entries in the file must not be
   * changed once deployed.
   */

  private static long fieldStartIndex = 0;

  // maps the column name in the current module to the field name. used for master key
  // validation and for the unique keys on driving fields
  private static Map<String, String> currModuleFields = new HashMap<>();

  /**
   * Names of parent modules that the module being processed already relates to. A second relation
   * field to the same parent module within that module is marked aliased. Cleared after each
   * module.
   */
  private static List<String> currModuleParentModules = new ArrayList<>();

  static {
    // Any exception here, including a failed validation check, becomes a RuntimeException, so the
    // class fails to initialize and none of the lookup methods can be used.
    try {
      String zcModulesXmlPath = PropertiesUtil.getConfigDirPath() + File.separator + "zc-modules.xml";
      File xmlFile = new File(zcModulesXmlPath);

      // The offset is added to every field and relationship ID computed during validation. It is
      // set before validateXmlFile runs, and that method's finally block resets it to 0.
      if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
        fieldStartIndex = 999999999000000000L;
      }

      ValidationHelper validationHelper = new ValidationHelper();
      // When the file does not exist, nothing is validated and the three maps below are the
      // helper's empty maps.
      if(xmlFile.exists()) {
        validateXmlFile(xmlFile, validationHelper);
      } 

      // The helper is not kept after this block, so these read-only views are the only remaining
      // access to its maps.
      MODULE_META_MAP = validationHelper.getModuleMetaMap();
      MODULE_ID_VS_MODULE_NAME = validationHelper.getModuleIdNameMap();
      MODULE_FIELD_META_MAP = validationHelper.getModuleFieldMap();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Validates the whole file in order: schema validation, then semantic checks for each module in
   * document order, then the child relationships, which need every module loaded. Any Throwable is
   * rethrown as a RuntimeException that carries only the original message.
   */
  private static void validateXmlFile(File xmlFile, ValidationHelper validationHelper) {
    try {
      String zcModulesXsdPath = PropertiesUtil.getConfigDirPath() + File.separator + "zc-modules.xsd";
      SchemaFactory factory =
          SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
      Schema zcModulesSchema = factory.newSchema(new File(zcModulesXsdPath));

      Validator schemaValidator = zcModulesSchema.newValidator(); 
      // An empty value permits no protocol for external DTD access while the file is validated
      // against the schema.
      schemaValidator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
      schemaValidator.validate(new StreamSource(xmlFile));

      // external entities are not resolved while parsing the module file
      DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
      documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      documentBuilderFactory.setExpandEntityReferences(false);
      Document xmlDocument =
          documentBuilderFactory.newDocumentBuilder().parse(xmlFile);

      // getElementsByTagName returns all descendants in document order, so moduleCount is each
      // module's position, and validateModule turns it into the module ID.
      NodeList moduleNodeList = xmlDocument.getElementsByTagName("zc-module"); 
      for(int moduleCount = 0; moduleCount < moduleNodeList.getLength(); moduleCount++) {
        Element moduleElement = (Element) moduleNodeList.item(moduleCount);
        validateModule(moduleCount, moduleElement, validationHelper);
      }

      // Runs only after the loop because a relationship may name a child module that is declared
      // later in the file.
      validateChildRelationships(validationHelper);
      
    } catch (Throwable e) {
      throw new RuntimeException(e.getMessage());
    } finally {
      // Runs on success and failure alike, so the static working state is emptied and the offset
      // zeroed whenever initialization ends.
      currModuleFields.clear();
      currModuleParentModules.clear();
      fieldStartIndex = 0;
    }
  }

  /**
   * Validates one module and registers it with the helper, in a fixed order. Fields come first,
   * because the unique key loop and validateMasterKey look up columns in currModuleFields, which
   * only the field pass fills. Registration comes last, so checks made while this module's fields
   * are validated see only earlier modules.
   */
  private static void validateModule(int moduleCount, Element moduleElement, ValidationHelper validationHelper) throws Exception {
    String moduleName = moduleElement.getAttribute("name");
    // The first table element names the backing table. A module without one makes item(0) null and
    // fails here with a NullPointerException.
    String tableName = moduleElement.getElementsByTagName("table").item(0).getTextContent();

    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
    Preconditions.checkNotNull(tableDefinition, "No table present for the table name %s specified in the module %s", tableName, moduleName);

    // Only a single-column primary key is accepted, and that one column becomes the module's PK
    // column.
    List<String> pkColumns = tableDefinition.getPrimaryKey().getColumnList();
    Preconditions.checkArgument(pkColumns.size() == 1, "Table %s has composite PK which is not supported", tableName);

    // Any foreign key whose parent table is the module's own table rejects the whole module.
    for(Object foreignKey : tableDefinition.getForeignKeyList()) {
      ForeignKeyDefinition foreignKeyDefinition = (ForeignKeyDefinition) foreignKey;
      Preconditions.checkArgument(!foreignKeyDefinition.parentTableName().equals(tableName), "Table %s cannot be a module since it has self referential FK", tableName);
    }

    // Example: the third zc-module element, with moduleCount 2, gets module ID 3.
    Long moduleId = (long) (moduleCount + 1);
    ModuleMetaImpl moduleMeta = new ModuleMetaImpl(moduleId, moduleName, tableName, pkColumns.get(0));

    // validating the fields
    NodeList fieldsNodeList = moduleElement.getElementsByTagName("fields"); 
    // Only the first fields element is read, and each field's position within it feeds into its
    // ID.
    Element fieldsElement = (Element) fieldsNodeList.item(0);

    NodeList fieldNodeList = fieldsElement.getElementsByTagName("field");  
    for(int fieldCount = 0; fieldCount < fieldNodeList.getLength(); fieldCount++) {
      Element moduleFieldElement = (Element) fieldNodeList.item(fieldCount);
      validateModuleField(fieldCount, moduleFieldElement, moduleMeta, validationHelper);
    }

    // adding the unique keys as drivingKeys into the driving fields
    List<UniqueKeyDefinition> uniqueKeys = tableDefinition.getUniqueKeys();
    // Every unique key on the table must have exactly two columns, even keys unrelated to any
    // field. A key becomes a module key only when both of its columns map to fields. The field on
    // the first column then records the key name as a driving key.
    for (UniqueKeyDefinition uniqueKey : uniqueKeys) {
      Preconditions.checkArgument(uniqueKey.getColumns().size() == 2, "Invalid table: %s - only unique key of length 2 is supported", tableName);

      List<String> uniqueKeyColumns = uniqueKey.getColumns();
      if(currModuleFields.containsKey(uniqueKeyColumns.get(0)) && currModuleFields.containsKey(uniqueKeyColumns.get(1))) { 
        ModuleFieldMetaImpl drivingField = (ModuleFieldMetaImpl) moduleMeta.getModuleField(currModuleFields.get(uniqueKeyColumns.get(0)));
        // Field IDs follow the key's column order: first the first column's field, then the second
        // column's field.
        Long[] fieldIds = {drivingField.getFieldId(), moduleMeta.getModuleField(currModuleFields.get(uniqueKeyColumns.get(1))).getFieldId()};
        KeyMeta moduleKeyMeta = ModuleKeyMetaImpl.getInstance(uniqueKey.getName(), fieldIds, moduleId);
        moduleMeta.addModuleKey(moduleKeyMeta);
        drivingField.addDrivingKey(uniqueKey.getName());
      }
    }

    // Relationships are only recorded here; validateChildRelationships checks them after all
    // modules exist.
    getChildRelationships(moduleElement, moduleMeta, validationHelper);

    NodeList systemConstant = moduleElement.getElementsByTagName("system-constants");
    if(systemConstant.getLength() == 1) { // only if it is present
      validateSystemConstant((Element) systemConstant.item(0), moduleMeta);
    }

    // A master-key element is required. Without one, masterKeyElement is null and
    // validateMasterKey fails.
    Element masterKeyElement = (Element) moduleElement.getElementsByTagName("master-key").item(0);
    validateMasterKey(masterKeyElement, moduleMeta);

    // From here on, later modules can find this module by name and by table name. A later module
    // with the same name or table replaces the earlier entry in these maps.
    validationHelper.addModule(moduleMeta); 
    validationHelper.addModuleIdName(moduleMeta);
    validationHelper.addModuleTable(moduleMeta);

    // Reset so the next module starts with no column mappings and no parent modules.
    currModuleFields.clear();
    currModuleParentModules.clear();
  }

  /**
   * Validates one field element and adds its metadata to the module and the helper. A field with a
   * type element is MULTI_VALUE_RELATION, LIST or a column-backed type. A field without one is a
   * base field whose type comes from its column's data type. Only column-backed and base fields
   * enter currModuleFields, so relation-list and LIST fields cannot take part in unique keys or
   * the master key.
   */
  private static void validateModuleField(int fieldCount, Element moduleFieldElement, ModuleMetaImpl moduleMeta, ValidationHelper validationHelper) throws Exception {
    String moduleName = moduleMeta.getModuleName();
    String tableName = moduleMeta.getTableName();
    Long moduleId = moduleMeta.getModuleId();

    String fieldName = moduleFieldElement.getAttribute("name");
    // Example: in module 3 with offset 0, the fifth field (fieldCount 4) gets ID 3*10000 + 4 + 1 =
    // 30005.
    Long fieldId = moduleId*10000 + fieldCount+1 + fieldStartIndex;

    ModuleFieldMetaImpl moduleFieldMeta = new ModuleFieldMetaImpl(moduleId, fieldId, fieldName);

    NodeList typeNodeList = moduleFieldElement.getElementsByTagName("type"); 
    if(typeNodeList.getLength() > 0) { // a derived field

      String fieldType = typeNodeList.item(0).getTextContent(); 

      if(fieldType.equals(ModuleFieldType.MULTI_VALUE_RELATION.name())) { // relation list
        // The related table links this module to a parent module through a two-column primary key.
        // Each column is an FK: the child PK column refers to this module's table and the parent
        // PK column to the parent's table.
        NodeList relTableDetailNodeList = moduleFieldElement.getElementsByTagName("related-table-detail");
        Preconditions.checkArgument(relTableDetailNodeList.getLength() == 1, "Related table detail should be configured"
            + " for the module field %s in module %s since it is of type MULTI_VALUE_RELATION", fieldName, moduleName);
        Element relTableDetail = (Element) relTableDetailNodeList.item(0);

        String relTableName = relTableDetail.getElementsByTagName("table-name").item(0).getTextContent();
        TableDefinition relTableDefn = MetaDataUtil.getTableDefinitionByName(relTableName);
        Preconditions.checkNotNull(relTableDefn, "Related table %s configured for module field %s in module %s does not exist", relTableName, fieldName, moduleName);

        List<String> relPKColumns = relTableDefn.getPrimaryKey().getColumnList();
        Preconditions.checkArgument(relPKColumns.size() == 2, "Related table %s configured for module field %s in module %s should have composite PK of length 2", relTableName, fieldName, moduleName);

        NodeList parentModuleNodes = moduleFieldElement.getElementsByTagName("parent-module-name");
        Preconditions.checkArgument(parentModuleNodes.getLength() == 1, "Parent module should be configured for the module field %s in module %s", fieldName, moduleName);

        Element parentModuleElement = (Element) parentModuleNodes.item(0);
        String parentModuleName = parentModuleElement.getTextContent();

        // Either branch below sets both names before the relation is built. In the derived branch,
        // the containsAll check after the loop ensures both were assigned.
        String childPKColumnName = "";
        String parentPKColumnName = "";

        NodeList childPKColumn = relTableDetail.getElementsByTagName("child-pk-column-name"); 
        NodeList parentPKColumn = relTableDetail.getElementsByTagName("parent-pk-column-name"); 

        ZCModule parentModule;

        if(childPKColumn.getLength() > 0 || parentPKColumn.getLength() > 0) {
          // once either column is configured, both have to be configured
          Preconditions.checkArgument(childPKColumn.getLength() > 0 && parentPKColumn.getLength() > 0, "Both child-pk-column-name and parent-pk-column-name should be added for module field %s in module %s", fieldName, moduleName);

          childPKColumnName = childPKColumn.item(0).getTextContent();
          parentPKColumnName = parentPKColumn.item(0).getTextContent();

          // Identical names would still pass the containsAll check below, so they are compared
          // first.
          Preconditions.checkArgument(!childPKColumnName.equals(parentPKColumnName), "Invalid Child PK column or Parent PK column in module %s: Same column specified for both", moduleName);

          Preconditions.checkArgument(relPKColumns.containsAll(Arrays.asList(childPKColumnName, parentPKColumnName)), "Invalid Child PK column or Parent PK column in module %s: Not part of table PK", moduleName);

          // The containsAll check above ensures the column exists in the related table before its
          // FK parent column is read.
          ColumnDefinition childPkParentColumn = relTableDefn.getColumnDefinitionByName(childPKColumnName).getParentColumn();
          Preconditions.checkNotNull(childPkParentColumn, "Child PK column %s should also be an FK to table %s", childPKColumnName, tableName);
          Preconditions.checkArgument(childPkParentColumn.getTableName().equals(tableName), "Child PK column %s should also be an FK to table %s", childPKColumnName, tableName);

          ColumnDefinition parentPkParentColumn = relTableDefn.getColumnDefinitionByName(parentPKColumnName).getParentColumn();
          Preconditions.checkNotNull(parentPkParentColumn, "Parent PK column %s should also be an FK in module %s", parentPKColumnName, moduleName);

          String parentPkParentTable = parentPkParentColumn.getTableName();
          // A parent column on this module's own table means a self-referential relation. The
          // parent module must be this module, and since it is not registered yet, moduleMeta
          // itself is used.
          if(parentPkParentTable.equals(tableName)) { // self referential
            Preconditions.checkArgument(parentModuleName.equals(moduleName), "Parent module name wrongly configured in module %s: Should be %s", moduleName, moduleName);
            parentModule = moduleMeta; 
          } else { 
            // Otherwise the parent column's table must belong to an earlier module, and the
            // configured parent name must match the module registered for that table.
            Preconditions.checkArgument(validationHelper.isTablePresent(parentPkParentTable), "Parent module %s should be added before module %s", parentModuleName, moduleName);
            Preconditions.checkArgument(validationHelper.getModuleName(parentPkParentTable).equals(parentModuleName), "Parent module name wrongly configured in module %s: Should be %s", moduleName, validationHelper.getModuleName(parentPkParentTable));
            parentModule = validationHelper.getModuleMeta(parentModuleName);
          }
        } else { // the child and parent PK columns are derived from the FKs of the related table
          // Self-referential relations need explicit column names: with both FKs on this module's
          // table, the loop below would classify both PK columns as the child column.
          Preconditions.checkArgument(!parentModuleName.equals(moduleName), "Child and Parent PK columns should be explicitly configured for self referential Multi Value relationship in module %s", moduleName);
          Preconditions.checkArgument(validationHelper.isModulePresent(parentModuleName), "Parent module %s should be added before module %s", parentModuleName, moduleName);
          parentModule = validationHelper.getModuleMeta(parentModuleName);
          String parentModuleTable = parentModule.getTableName();

          List<String> parentTableNames = new ArrayList<>();
          // Each PK column must be an FK. It is the child column if it refers to this module's
          // table, or the parent column if it refers to the parent module's table. In both cases
          // the FK must target that table's PK column.
          for(String relPKColumn : relPKColumns) {
            ColumnDefinition parentColumnDef = relTableDefn.getColumnDefinitionByName(relPKColumn).getParentColumn();
            Preconditions.checkNotNull(parentColumnDef, "Invalid Related table: PK column %s of related table %s configured for module field %s in module %s should also be an FK", relPKColumn, relTableName, fieldName, moduleName);

            String parentTableName = parentColumnDef.getTableName();
            String parentColumnName = parentColumnDef.getColumnName();
            if(parentTableName.equals(tableName)) { // child
              Preconditions.checkArgument(moduleMeta.getTablePkColName().equals(parentColumnName), "Invalid related table in module %s: FK to table %s should be on its PK", moduleName, tableName);
              childPKColumnName = relPKColumn;
            } else if(parentTableName.equals(parentModuleTable)) { // parent 
              Preconditions.checkArgument(parentModule.getTablePkColName().equals(parentColumnName), "Invalid related table in module %s: FK to table %s should be on its PK", moduleName, parentModuleTable);
              parentPKColumnName = relPKColumn;
            } 
            parentTableNames.add(parentTableName);
          }

          // Requires at least one column referring to each table, which guarantees that both
          // column names were assigned in the loop.
          Preconditions.checkArgument(parentTableNames.containsAll(Arrays.asList(parentModuleTable, tableName)), "Invalid Related table: PK columns of related table %s should also be FK to tables %s and %s", relTableName, tableName, parentModuleTable);
        }

        moduleFieldMeta.setRelation(new RelationMetaImpl(parentModule, relTableName, childPKColumnName, parentPKColumnName));
        // The first relation field to a given parent module is the plain one, and later ones in
        // the same module are aliased. Example: fields A then B, both related to module X, leave B
        // aliased.
        if(currModuleParentModules.contains(parentModuleName)) {
          moduleFieldMeta.makeAliasedField();
        } else {
          currModuleParentModules.add(parentModuleName);
        }
      } 

      else if(fieldType.equals(ModuleFieldType.LIST.name())) {
        // A LIST field keeps its values in a separate table whose two-column PK starts with an FK
        // to this module's table. That first PK column is passed on as the link column, and
        // column-name gives the value column.
        NodeList valueTableDetailNodeList = moduleFieldElement.getElementsByTagName("value-table-detail");
        Preconditions.checkArgument(valueTableDetailNodeList.getLength() == 1, "Value table detail should be configured"
            + " for the module field %s in module %s since it is of type LIST", fieldName, moduleName);
        Element valueTableDetail = (Element) valueTableDetailNodeList.item(0);

        String valueTableName = valueTableDetail.getElementsByTagName("table-name").item(0).getTextContent();
        TableDefinition valueTableDefn = MetaDataUtil.getTableDefinitionByName(valueTableName);
        Preconditions.checkNotNull(valueTableDefn, "Value table %s configured for module field %s in module %s does not exist", valueTableName, fieldName, moduleName);

        List<String> valuePKColumns = valueTableDefn.getPrimaryKey().getColumnList();
        Preconditions.checkArgument(valuePKColumns.size() == 2, 
            "Value table %s configured for module field %s in module %s should have composite PK of length 2", 
            valueTableName, fieldName, moduleName);

        ColumnDefinition pkColumnDefn = valueTableDefn.getColumnDefinitionByName(valuePKColumns.get(0));
        Preconditions.checkNotNull(pkColumnDefn.getParentColumn(),"PK Surrogate column %s in table %s should have an FK", valuePKColumns.get(0), valueTableName);
        Preconditions.checkArgument(pkColumnDefn.getParentColumn().getTableName().equals(moduleMeta.getTableName()), "PK Surrogate column %s in table %s should have an FK to table %s", valuePKColumns.get(0), valueTableName, moduleMeta.getTableName());

        String valueColumnName = valueTableDetail.getElementsByTagName("column-name").item(0).getTextContent();
        Preconditions.checkNotNull(valueTableDefn.getColumnDefinitionByName(valueColumnName), "Value column %s configured in module %s is not present in value table %s", valueColumnName, moduleName, valueTableName);

        // The column-type text is converted by ListFieldColumnType.fromType; it is not compared
        // here with the value column's actual data type.
        String valueColumnType = valueTableDetail.getElementsByTagName("column-type").item(0).getTextContent();

        moduleFieldMeta.setList(new ListFieldMetaImpl(valueTableName, valuePKColumns.get(0), valueColumnName, ListFieldColumnType.fromType(valueColumnType)));
      } 

      else { // field on a column of the module table
        // The module table is looked up again; validateModule has already checked that it exists.
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);

        NodeList columnNodeList = moduleFieldElement.getElementsByTagName("column");
        Preconditions.checkArgument(columnNodeList.getLength() == 1, "Column should be specified for the module field %s in the module %s", fieldName, moduleName);

        String columnName = columnNodeList.item(0).getTextContent(); 
        ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(columnName); 
        Preconditions.checkNotNull(columnDefinition, "Column %s specified in the module %s is not present in the table %s", columnName, moduleName, tableName);

        if(fieldType.equals(ModuleFieldType.ENUM.name())) {
          // An ENUM field must sit on a BIGINT, INTEGER or TINYINT column.
          Preconditions.checkArgument(columnDefinition.getDataType().equals("BIGINT") || columnDefinition.getDataType().equals("INTEGER") || columnDefinition.getDataType().equals("TINYINT"), "Module field %s in module %s should be of datatype BIGINT or INTEGER to be an ENUM", fieldName, moduleName);
        }

        else if(fieldType.equals(ModuleFieldType.SINGLE_VALUE_RELATION.name()) || fieldType.equals(ModuleFieldType.SINGLE_VALUE_UNIQUE_RELATION.name())) {
          String parentTable = null;
          // Looks for a single-column FK on exactly this column and ignores multi-column FKs. If
          // several match, the last one in the list wins.
          for(Object fKey : tableDefinition.getForeignKeyList()) {
            ForeignKeyDefinition fKeyDefinition = (ForeignKeyDefinition) fKey;
            List<String> fKColumns = fKeyDefinition.getFkColumns();

            if(fKColumns.size() == 1 && fKColumns.get(0).equals(columnName)) {
              parentTable = fKeyDefinition.getMasterTableName();
            }
          } 

          Preconditions.checkNotNull(parentTable, "Table %s should have FK on column %s", tableName, columnName);

          // The referenced table must already belong to a registered, and therefore earlier,
          // module. A reference to this module's own table fails, because the module is registered
          // only after its fields.
          Preconditions.checkArgument(validationHelper.isTablePresent(parentTable), "Table %s should be added as a module", parentTable);

          // A SINGLE_VALUE_RELATION must not use the table's PK column, while a
          // SINGLE_VALUE_UNIQUE_RELATION must use it.
          if(fieldType.equals(ModuleFieldType.SINGLE_VALUE_RELATION.name()))
            Preconditions.checkArgument(!moduleMeta.getTablePkColName().equals(columnName), "Column %s specified in the module %s should not be the PK of the table %s", columnName, moduleName, tableName);
          else
            Preconditions.checkArgument(moduleMeta.getTablePkColName().equals(columnName), "Column %s specified in the module %s should be the PK of the table %s", columnName, moduleName, tableName);

          ZCModule parentModule = validationHelper.getModuleMeta(validationHelper.getModuleName(parentTable));
          moduleFieldMeta.setRelation(new RelationMetaImpl(parentModule));
          if(currModuleParentModules.contains(parentModule.getModuleName())) {
            moduleFieldMeta.makeAliasedField();
          } else {
            currModuleParentModules.add(parentModule.getModuleName());
          }
        } 

        // Every column-backed typed field, not only the relations, records its column and joins
        // currModuleFields.
        moduleFieldMeta.setColumnName(columnName);
        currModuleFields.put(columnName, fieldName);
      }

      // The enum constant is taken from the type element's text.
      moduleFieldMeta.setFieldType(ModuleFieldType.fromType(fieldType));
    } 

    else { // it is a base field
      NodeList columnNodeList = moduleFieldElement.getElementsByTagName("column");
      Preconditions.checkArgument(columnNodeList.getLength() == 1, "Column should be specified for the module field %s in the module %s", fieldName, moduleName);

      String columnName = columnNodeList.item(0).getTextContent(); 
      ColumnDefinition columnDefinition = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName); 
      Preconditions.checkNotNull(columnDefinition, "Column %s specified in the module %s is not present in the table %s", columnName, moduleName, tableName);

      // A base field takes its type from the column's data type, so that data type must not be
      // listed in UNSUPPORTED_DATATYPES.
      Preconditions.checkArgument(!UNSUPPORTED_DATATYPES.contains(columnDefinition.getDataType()), "The datatype of column %s in module %s is not supported", columnName, moduleName);

      moduleFieldMeta.setFieldType(ModuleFieldType.fromType(columnDefinition.getDataType()));
      moduleFieldMeta.setColumnName(columnName);
      currModuleFields.put(columnName, fieldName); // adding the columnName-fieldName mapping to the map
    }

    // Added only after every check passes, so a failing field is never registered; the helper keys
    // it by field ID.
    moduleMeta.addModuleField(moduleFieldMeta); 

    validationHelper.addModuleField(moduleFieldMeta);
  }


  /**
   * Builds the module's system constants from each column element in document order, checking that
   * every column exists in the module table. An empty system-constants element yields an empty
   * array.
   */
  private static void validateSystemConstant(Element systemConstantElement, ModuleMetaImpl moduleMeta) throws MetaDataException {
    NodeList columnNodeList = systemConstantElement.getElementsByTagName("column");  

    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(moduleMeta.getTableName());

    SystemConstantMeta[] systemConstants = new SystemConstantMeta[columnNodeList.getLength()];
    for(int i=0; i<columnNodeList.getLength(); i++) { // each column element in the system constants 
      String columnName = columnNodeList.item(i).getTextContent();
      Preconditions.checkNotNull(tableDefinition.getColumnDefinitionByName(columnName),
          "System Constant column %s is not present in module %s", columnName, moduleMeta.getModuleName());

      systemConstants[i] = new SystemConstantMetaImpl(columnName); 
    }
    moduleMeta.setSystemConstants(systemConstants);
  }

  /**
   * Validates the master key and stores it on the module. It must name a two-column unique key
   * whose columns are both non-nullable. The first column must carry a single-column FK, and the
   * second must be a mapped field of type CHAR with length up to 255. Relies on currModuleFields
   * filled during the field pass.
   */
  private static void validateMasterKey(Element masterKeyElement, ModuleMetaImpl moduleMeta) throws Exception {
    TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(moduleMeta.getTableName()); 
    String moduleName = moduleMeta.getModuleName();

    String masterKeyName = masterKeyElement.getElementsByTagName("constraint-name").item(0).getTextContent();
    Preconditions.checkNotNull(tableDefinition.getUniqueKeyDefinitionByName(masterKeyName), "Invalid Master Key for module %s: Master Key should be a UK", moduleName);

    List<String> ukColumns = tableDefinition.getUniqueKeyDefinitionByName(masterKeyName).getColumns();
    Preconditions.checkArgument(ukColumns.size() == 2, "Invalid Master Key for module %s: UK should be of length 2", moduleName);

    String surrogateColumn = ukColumns.get(0);
    String secondColumn = ukColumns.get(1);

    Preconditions.checkArgument(!tableDefinition.getColumnDefinitionByName(surrogateColumn).isNullable() && !tableDefinition.getColumnDefinitionByName(secondColumn).isNullable(), "Master Key of module %s has nullable column(s) which is not allowed", moduleName);

    Preconditions.checkArgument(currModuleFields.containsKey(secondColumn), "Master Key column %s should also be a module field in module %s", secondColumn, moduleName);

    ForeignKeyDefinition surrogateColFKDefn = null;
    for(Object fKey : tableDefinition.getForeignKeyList()) { 
      ForeignKeyDefinition fKeyDefinition = (ForeignKeyDefinition) fKey;  
      List<String> fKColumns = fKeyDefinition.getFkColumns();  

      if(fKColumns.size() == 1 && fKColumns.get(0).equals(surrogateColumn)) {
        surrogateColFKDefn = fKeyDefinition;
        break;
      }
    }

    Preconditions.checkArgument(surrogateColFKDefn != null, "The first column of Master Key UK '%s' should have a single column FK on it", surrogateColumn);

    ColumnDefinition secondColumnDefn = tableDefinition.getColumnDefinitionByName(secondColumn);
    Preconditions.checkArgument(secondColumnDefn.getDataType().equals("CHAR") && secondColumnDefn.getMaxLength() <= 255, "Column %s should be of type CHAR having length within 255 to participate in master key", secondColumn);

    NodeList fieldList = masterKeyElement.getElementsByTagName("field");
    // With ZC_ACCOUNT_ID as the first column, the master key has one field: the second column's
    // field. Otherwise both columns need fields, and the first column's field must be a derived
    // type or a single value relation.
    if(surrogateColumn.equals("ZC_ACCOUNT_ID")) { // single key
      Preconditions.checkArgument(fieldList.getLength() == 1, "Only one master key field should be configured for the module %s", moduleName);
      String fieldName = fieldList.item(0).getTextContent();  
      Preconditions.checkArgument(fieldName.equals(currModuleFields.get(secondColumn)), "Master key field wrongly configured in module %s", moduleName);

      moduleMeta.setMasterKey(new MasterKeyMetaImpl(new String[] {secondColumn}, new ZCModuleField[] {moduleMeta.getModuleField(currModuleFields.get(secondColumn))}));
    } else {
      Preconditions.checkArgument(fieldList.getLength() == 2, "Two master key fields should be configured for the module %s", moduleName);

      Preconditions.checkArgument(currModuleFields.containsKey(surrogateColumn), "Master Key column %s should also be a module field in module %s", surrogateColumn, moduleName);

      ZCModuleField surrogateField = moduleMeta.getModuleField(currModuleFields.get(surrogateColumn));
      Preconditions.checkArgument(surrogateField.getFieldType().isDerived() || surrogateField.getFieldType().isSingleValueRelation(), "Type of module field %s should be DERIVED or SINGLE_VALUE_RELATION", surrogateColumn);

      String fieldName1 = fieldList.item(0).getTextContent();
      String fieldName2 = fieldList.item(1).getTextContent();

      // The XML field names must follow key-column order: the first name for the first column, the
      // second for the second.
      Preconditions.checkArgument(fieldName1.equals(currModuleFields.get(surrogateColumn)) && fieldName2.equals(currModuleFields.get(secondColumn)), "Master key field wrongly configured in module %s", moduleName);

      moduleMeta.setMasterKey(new MasterKeyMetaImpl(new String[] {surrogateColumn, secondColumn}, new ZCModuleField[] {moduleMeta.getModuleField(currModuleFields.get(surrogateColumn)), moduleMeta.getModuleField(currModuleFields.get(secondColumn))}));
    }
  }

  /**
   * Records the module's relationship elements without checking them. Example: module 3, first
   * relationship, offset 0, gets 3*10000 + 0 + 101 = 30101, while the module's first field gets
   * 30001.
   */
  private static void getChildRelationships(Element moduleElement, ModuleMetaImpl moduleMeta, ValidationHelper validationHelper) {
    NodeList relationshipNodeList = moduleElement.getElementsByTagName("relationship");

    List<ChildRelationship> childRelationships = new ArrayList<>(); 
    for(int relCount = 0; relCount < relationshipNodeList.getLength(); relCount++) {
      Element relationshipElement = (Element) relationshipNodeList.item(relCount);

      Long relationshipId = moduleMeta.getModuleId()*10000 + relCount+101 + fieldStartIndex;
      String relationshipName = relationshipElement.getAttribute("name");

      Element childModuleDetail = (Element) relationshipElement.getElementsByTagName("child-module-detail").item(0);
      String childModuleName = childModuleDetail.getElementsByTagName("zc-module-name").item(0).getTextContent();
      String childFieldName = childModuleDetail.getElementsByTagName("field-name").item(0).getTextContent();

      childRelationships.add(new ChildRelationship(relationshipId, relationshipName, childModuleName, childFieldName)); 
    }
    // Stored under the module name even when the list is empty. A repeated module name replaces
    // the earlier list.
    validationHelper.addChildRelationship(moduleMeta.getModuleName(), childRelationships);
  }

  /**
   * Attaches each recorded relationship to its child field, which may be in any module, since all
   * modules are registered by now. The child field's RelationMeta gets the relationship ID and
   * name, and the field is added to the parent module's child relationships. A
   * SINGLE_VALUE_UNIQUE_RELATION child field gives child type SINGLE_VALUE_RELATION. Every other
   * relation field, including SINGLE_VALUE_RELATION, gives MULTI_VALUE_RELATION.
   */
  private static void validateChildRelationships(ValidationHelper validationHelper) {
    for(Map.Entry<String, List<ChildRelationship>> entry : validationHelper.getAllChildRelationships().entrySet()) {  
      // The key is the name of a module registered by validateModule, which always builds a
      // ModuleMetaImpl, so the cast holds.
      ModuleMetaImpl moduleMeta = (ModuleMetaImpl) validationHelper.getModuleMeta(entry.getKey());
      for(ChildRelationship childRelationship : entry.getValue()) {
        String childModuleName = childRelationship.childModuleName;
        String childFieldName = childRelationship.childFieldName;
        Preconditions.checkArgument(validationHelper.isModulePresent(childModuleName), "Child module %s should be added", childModuleName);
        ZCModule childModule = validationHelper.getModuleMeta(childModuleName);

        ZCModuleField childModuleField = childModule.getModuleField(childFieldName);
        Preconditions.checkNotNull(childModuleField, "Module field %s should be present in module %s to create a child relationship on it", childFieldName, childModuleName);

        Preconditions.checkArgument(childModuleField.getFieldType().isRelationField(), "Module field %s in module %s should be a relation field to create a child relationship on it", childFieldName, childModuleName);

        // The RelationMeta set during field validation is updated in place, so the child field in
        // the maps sees the new ID, name and type.
        RelationMetaImpl relationMeta = (RelationMetaImpl) childModuleField.getRelationMeta();
        relationMeta.setRelationshipId(childRelationship.childRelId);
        relationMeta.setRelationshipName(childRelationship.childRelName);
        if(childModuleField.getFieldType().isSingleValueUniqueRelation())
          relationMeta.setChildRelationshipType(RelationMeta.ChildRelationshipType.SINGLE_VALUE_RELATION);
        else
          relationMeta.setChildRelationshipType(RelationMeta.ChildRelationshipType.MULTI_VALUE_RELATION);

        moduleMeta.addChildRelationship(relationMeta, childModuleField);
      }
    }
  }



  // Helper classes used for validating the modules and initializing the module meta contents
  private static class ChildRelationship {
    /**
     * ID precomputed in getChildRelationships and later copied onto the child field's
     * RelationMeta.
     */
    private Long childRelId;
    private String childRelName;
    private String childModuleName;
    private String childFieldName;

    private ChildRelationship(Long childRelId, String childRelName, String childModuleName, String childFieldName) {
      this.childRelId = childRelId;
      this.childRelName = childRelName;
      this.childModuleName = childModuleName;
      this.childFieldName = childFieldName;
    }
  }

  /**
   * Accumulates validated modules, fields and pending relationships during one pass over the file,
   * and answers the cross-module lookups that later modules need.
   */
  public static class ValidationHelper {
    private Map<String, ZCModule> moduleMetaMap = new HashMap<>();
    private Map<Long, String> moduleIdNameMap = new HashMap<>();
    private Map<Long, ZCModuleField> moduleFieldMap = new HashMap<>();
    /**
     * Table name to module name; used to check that a referenced table belongs to an earlier
     * module and to find that module.
     */
    private Map<String, String> tableNamesMap = new HashMap<>();
    /**
     * Relationships per parent module name, waiting for validateChildRelationships.
     */
    private Map<String, List<ChildRelationship>> allChildRelationships = new HashMap<>();

    private void addModule(ZCModule module) {
      moduleMetaMap.put(module.getModuleName(), module);
    }
    private boolean isModulePresent(String moduleName) {
      return moduleMetaMap.containsKey(moduleName);
    }
    /**
     * Returns a read-only view, so holders of the view see the map's contents but cannot change
     * them.
     */
    private Map<String, ZCModule> getModuleMetaMap() {
      return Collections.unmodifiableMap(moduleMetaMap);
    }
    private ZCModule getModuleMeta(String moduleName) {
      return moduleMetaMap.get(moduleName);
    }

    private void addModuleIdName(ZCModule module) {
      moduleIdNameMap.put(module.getModuleId(), module.getModuleName());
    }
    private Map<Long, String> getModuleIdNameMap() {
      return Collections.unmodifiableMap(moduleIdNameMap);
    }

    private void addModuleField(ZCModuleField moduleField) {
      moduleFieldMap.put(moduleField.getFieldId(), moduleField);
    }

    private Map<Long, ZCModuleField> getModuleFieldMap() {
      return Collections.unmodifiableMap(moduleFieldMap);
    }
    private boolean isTablePresent(String tableName) {
      return tableNamesMap.containsKey(tableName);
    }
    private void addModuleTable(ZCModule module) {
      tableNamesMap.put(module.getTableName(), module.getModuleName());
    }
    private String getModuleName(String tableName) {
      return tableNamesMap.get(tableName);
    }

    private void addChildRelationship(String moduleName, List<ChildRelationship> childRelationshipList) {
      allChildRelationships.put(moduleName, childRelationshipList);
    }
    /**
     * Returned directly, unlike the other maps; it is only iterated inside this class.
     */
    private Map<String, List<ChildRelationship>> getAllChildRelationships() {
      return allChildRelationships;
    }
  }





  /**
   * A live read-only view of the loaded modules, empty when no module file was found.
   */
  public static Collection<ZCModule> getAllModuleMeta() {
    return MODULE_META_MAP.values(); 
  }

  /**
   * Returns null for an unknown ID, because the name lookup yields null and no module is stored
   * under a null name.
   */
  public static ZCModule getModuleMeta(Long moduleId) {
    return MODULE_META_MAP.get(MODULE_ID_VS_MODULE_NAME.get(moduleId));
  }

  public static ZCModule getModuleMeta(String moduleName) {
    return MODULE_META_MAP.get(moduleName); 
  }

  /**
   * Returns null for an unknown field ID; loaded IDs already include the offset that applied
   * during loading.
   */
  public static ZCModuleField getModuleFieldMeta(Long moduleFieldId) {
    return MODULE_FIELD_META_MAP.get(moduleFieldId);
  }
}
