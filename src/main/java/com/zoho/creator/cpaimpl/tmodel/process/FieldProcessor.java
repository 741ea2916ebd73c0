/*
 * Turns query field descriptors into query columns, adding the matching nodes to a record store
 * node tree as it goes; these descriptors are component fields, expression fields, aggregate
 * fields and relation chains. For a field reached through a join, it asks the QueryJoinAssist for
 * the join's display or value fields. It then updates the connection entity with a
 * RefRecordStoreOption, which either joins the referenced store for those fields or reads a key
 * column of the relation table instead. Each column method calls addChild on the tree first and
 * then reads columns from the returned nodes, so the tree holds every node a column refers to. A
 * second path walks a Criteria tree and decodes each column's table alias into form component ids.
 * It collects the FormFields those ids denote, sharing a set of handled aliases across the walk,
 * and builds a FormNode tree from them.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.assist.ColumnInfo;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpOperation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.joinassist.FormFieldKey;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.params.expressionfield.CustomSortParams;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.DateTimeFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.FirstNCharsFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.GreatCircleDistanceParams;
import com.zoho.creator.cpa.params.expressionfield.NumericFunctionParams;
import com.zoho.creator.cpa.params.expressionfield.TimeFunctionParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpa.varianthandler.SQLVariantHandler;
import com.zoho.creator.cpa.varianthandler.SetupVariantHandler;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FArrayFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FChildLinkFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FCompositeFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FLinkFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FMSUserFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FRelatedFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldCollectionNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.GroupNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.JoinEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MChildRelationFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MRelationFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RefRecordStoreOption;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCLinkField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Holds one QueryJoinAssist, set only in the constructor, and reads display and value fields for
 * every join through it; every other member works on the tree nodes and criteria passed in.
 */
public class FieldProcessor {
	
	private static final Logger LOGGER = Logger.getLogger(FieldProcessor.class.getName());
	
	/**
	 * Source of the display and value fields of a join, looked up by the base record store and the
	 * join field's key.
	 */
	private QueryJoinAssist queryJoinAssist;
	
	public FieldProcessor(QueryJoinAssist queryJoinAssist) {
		this.queryJoinAssist = queryJoinAssist;
	}
	
	public QueryJoinAssist getQueryJoinAssist() {
		return this.queryJoinAssist;
	}
	
	/*
	 * Resolves the display columns of the given component field, adding the needed nodes to the tree.
	 */
	public ColumnInfo[] getMickeyDisplayColumns(RecordStoreNode rootNode, ComponentField compField) throws Exception {
		ColumnInfo[] displayCols;
		// addChild both places the field in the tree and returns the node whose type picks the
		// branch below: a connection entity, a field reached through a relationship path, or a
		// plain field.
		FieldNode fieldNode = rootNode.addChild(compField);
		if(fieldNode instanceof ConnectionEntity) {//Reference Component Field
			ColumnInfo relRefPKColInfo = null;
			ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
			ZCRecordStore zcRecordStore = fieldNode.getZCRecordStore();
			// A form-backed node gives a FormRecordStore; any other ZCRecordStore is cast to
			// ZCModule, so only forms and modules can reach this line.
			RecordStore baseRecordStore = zcRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()) 
					: new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
			// The display fields belong to the join itself, keyed by the base store and the join
			// field key that TreeProcessor derives from this node, not to the referenced store
			// alone.
			List<ComponentField> displayFields = queryJoinAssist.getDisplayFields(baseRecordStore, 
					TreeProcessor.getInstance().getFieldKeyForJoinField((JoinEntity) fieldNode));
			// Display fields are added under this node, the store on the far side of the
			// connection.
			RecordStoreNode refRecordStoreNode = ((ConnectionEntity)fieldNode).getRecordStoreNode();
			//Avoids unnecessary joins
			boolean skipRelRefJoinToFormRelation = connectionEntity.isFormRelation() &&
					(!(fieldNode instanceof FChildLinkFieldNode) || !((ZCFormField)fieldNode.getZCField()).isSingleSelectLinkField());
			// Example: for a multi-select link field whose only display field is the record link
			// id system field, the wanted value already sits in the relation table's reference PK
			// column, so that column is used and the referenced store is not joined for display
			// fields.
			if(skipRelRefJoinToFormRelation && displayFields.size() == 1 && 
					displayFields.get(0).getFieldName().equals(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())) {// Getting FK
				relRefPKColInfo = new ColumnInfo(connectionEntity.getRelTableAlias(), 
						connectionEntity.getRelTableName(), connectionEntity.getRelTableRefPKColumnName());
			}
			// The (true, false) option goes with reading the relation table's column; the (false,
			// true) option goes with adding the display fields to the referenced store node as
			// defaults.
			RefRecordStoreOption refRecStoreOption;
			if(Objects.isNull(relRefPKColInfo)) {
				// For a module relation the first display field is the driving key;
				// getDisplayFields must return at least one field here or get(0) throws.
				if(connectionEntity.isModuleRelation()) {
					String drivingKeyFieldName = displayFields.get(0).getFieldName();
					// When a join constant of the link field already fixes the driving key, that
					// key is removed from the list returned by getDisplayFields, so it yields no
					// display column.
					if(connectionEntity instanceof FLinkFieldNode && hasJoinConst((ZCFormField)fieldNode.getZCField(), drivingKeyFieldName)) {
						displayFields.remove(0);
					}
				}
				refRecStoreOption = new RefRecordStoreOption(false, true);
				refRecStoreOption.setDefaultFields(displayFields);
				int index = 0;
				// Sized after the possible removal, so each remaining display field fills one
				// slot, in list order.
				displayCols = new ColumnInfo[displayFields.size()];
				for(ComponentField displayField : displayFields) {
					// Adding the display field under the referenced store node creates its column
					// node; the column info is read from that returned node.
					FieldNode fieldNode1 = refRecordStoreNode.addChild(displayField);
					LOGGER.log(Level.SEVERE, "Field Processor {0}, fieldnode : {1}, {2}", new Object[] {displayField, (fieldNode1 != null), (displayCols != null)});
					displayCols[index++] = new ColumnInfo(fieldNode1.getTableAlias(), 
							fieldNode1.getTableName(), fieldNode1.getColumnName());
				}
			}
			else {
				refRecStoreOption = new RefRecordStoreOption(true, false);
				displayCols = new ColumnInfo[] {relRefPKColInfo};
			}
			// The option is applied only after the columns are resolved, once per branch, so the
			// connection entity learns whether the referenced store's fields or only its key are
			// needed.
			connectionEntity.update(refRecStoreOption);
		}
		else if(Objects.nonNull(compField.getRelationshipPath())) {//Related or composite component field in relationship path
			// The parent of a field node is either a record store node or, for a component of a
			// composite field, a group node whose own record store node is taken instead.
			FieldCollectionNode parentNode = (FieldCollectionNode)fieldNode.getParentNode();
			if(parentNode instanceof GroupNode) {
				parentNode = parentNode.getParentRecordStoreNode();
			}
			// The parent of that record store node is the last connection of the relationship
			// path, and the join rules are applied to it rather than to the field node.
			FieldNode lastRelPathFieldNode = (FieldNode)parentNode.getParentNode();
			ConnectionEntity connectionEntity = (ConnectionEntity)lastRelPathFieldNode;
			ColumnInfo relRefPKCol = null;
			ZCRecordStore baseZCRecordStore = lastRelPathFieldNode.getZCRecordStore();
			RecordStore baseRecordStore = baseZCRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)baseZCRecordStore).getFormId()) 
					: new ModuleRecordStore(((ZCModule)baseZCRecordStore).getModuleId());
			List<ComponentField> displayFields = queryJoinAssist.getDisplayFields(baseRecordStore, 
					TreeProcessor.getInstance().getFieldKeyForJoinField(connectionEntity));
			// Unlike the reference branch, the skip here also needs a form field node, and the
			// single-select check looks at the last connection's own field.
			boolean skipRelRefJoinToFormRelation = connectionEntity.isFormRelation() && fieldNode instanceof FFieldNode && 
					(!(connectionEntity instanceof FChildLinkFieldNode) || !((ZCFormField)lastRelPathFieldNode.getZCField()).isSingleSelectLinkField());
			// Only when the requested field is the record link id field can the relation table's
			// reference PK column stand in for it.
			if(skipRelRefJoinToFormRelation && CPAImplUtil.isRecordLinkIdField((ZCFormField)fieldNode.getZCField())) {
				relRefPKCol = new ColumnInfo(connectionEntity.getRelTableAlias(), 
						connectionEntity.getRelTableName(), connectionEntity.getRelTableRefPKColumnName());
			}
			// A field reached through a relationship path always yields exactly one display
			// column.
			displayCols = new ColumnInfo[1];
			RefRecordStoreOption refRecStoreOption;
			if(Objects.isNull(relRefPKCol)) {//Related field without getting ref rec PK
				refRecStoreOption = new RefRecordStoreOption(false, true);
				refRecStoreOption.setDefaultFields(displayFields);
				// The column comes from the field node itself, which lives under the referenced
				// store; the display fields are still set as defaults on the connection.
				displayCols[0] = new ColumnInfo(fieldNode.getTableAlias(), fieldNode.getTableName(), fieldNode.getColumnName());
			}
			else {//Related field Fk col
				refRecStoreOption = new RefRecordStoreOption(true, false);
				displayCols[0] = relRefPKCol;
			}
			connectionEntity.update(refRecStoreOption);
		}
		else {//Normal Field
			// A plain field maps to its own single column, and no option update is needed.
			displayCols = new ColumnInfo[] { new ColumnInfo(fieldNode.getTableAlias(), fieldNode.getTableName(), 
					fieldNode.getColumnName()) };
		}
		return displayCols;
	}
	
	/*
	 * Resolves the value columns of the given component field for the given criteria value type,
	 * adding the needed nodes to the tree.
	 */
	public Column[] getMickeyValueColumns(RecordStoreNode rootNode, ComponentField compField, 
			CPAEnums.CriteriaValueType criteriaValueType) throws Exception {
		Column[] valueCols;
		FieldNode fieldNode = rootNode.addChild(compField);
		// equals is called on the passed type, so a null criteria value type throws a
		// NullPointerException here.
		boolean isNullValue = criteriaValueType.equals(CPAEnums.CriteriaValueType.NULL);
		boolean isTrivialValue = criteriaValueType.equals(CPAEnums.CriteriaValueType.TRIVIAL_VALUE);
		if(fieldNode instanceof ConnectionEntity) {//Reference Component Field
			ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
			// A multi-select user field returns the relation table's reference PK column at once,
			// without reading value fields or updating the connection's option.
			if(fieldNode instanceof FMSUserFieldNode) {
				return new Column[] {new Column(connectionEntity.getRelTableAlias(), 
						connectionEntity.getRelTableRefPKColumnName())};
			}
			Column relRefPKCol = null;
			ZCRecordStore zcRecordStore = fieldNode.getZCRecordStore();
			RecordStore baseRecordStore = zcRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()) 
					: new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
			// Value fields come from the join, keyed like the display fields in
			// getMickeyDisplayColumns.
			List<ComponentField> valueFields = queryJoinAssist.getValueFields(baseRecordStore, 
					TreeProcessor.getInstance().getFieldKeyForJoinField((JoinEntity) fieldNode));
			RecordStoreNode refRecordStoreNode = ((ConnectionEntity)fieldNode).getRecordStoreNode();
			//Avoids unnecessary joins
			boolean skipRelRefJoinToFormRelation = connectionEntity.isFormRelation() && 
					(!(fieldNode instanceof FChildLinkFieldNode) || !((ZCFormField)fieldNode.getZCField()).isSingleSelectLinkField());
			ZCField zcField = fieldNode.getZCField();
			// On the module side, the key shortcut is open to any MRelationFieldNode, and to an
			// MChildRelationFieldNode that is not single-valued on either side or that is
			// single-valued but keeps a relation table.
			boolean skipRelRefJoinToModuleRelation = connectionEntity instanceof MRelationFieldNode || 
					(connectionEntity instanceof MChildRelationFieldNode && 
					(!CPAImplUtil.isEitherSingleValueRelation((ZCModuleField)zcField) || 
					CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField)zcField)));
			// For a null or trivial-value test, the first value field's column metadata in the
			// referenced form decides whether the relation table's key can be tested instead of
			// the joined value.
			if((isNullValue || isTrivialValue) && skipRelRefJoinToFormRelation) {//Is_Null || Is_Trivial_Value (Getting FK)
				ZCForm refZCForm = (ZCForm)refRecordStoreNode.getZCRecordStore();
				ZCFormField valueField = refZCForm.getFormField(valueFields.get(0).getFieldName());
				TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(valueField.getTableName());
				ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(valueField.getColumnName());
				// Example: an IS_NULL test where the value column is declared not nullable is
				// answered from the relation table's reference PK column; with a nullable value
				// column the referenced store is joined.
				boolean skipNullValueRelRefJoin = isNullValue && !columnDefinition.isNullable();
				// A trivial-value test gets the shortcut only when the value field is the record
				// link id field.
				boolean skipTrivialValueRelRefJoin = isTrivialValue && CPAImplUtil.isRecordLinkIdField(valueField);
				if(skipNullValueRelRefJoin || skipTrivialValueRelRefJoin) {
					relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName());
				}
			}
			else if(isNullValue && skipRelRefJoinToModuleRelation) {
				// A one-to-one relationship keeps the key in the field node's own column; other
				// relationships use the relation table's base PK column.
				if(connectionEntity.isOneToOneRelationShip()) {
					relRefPKCol = new Column(fieldNode.getTableAlias(), fieldNode.getColumnName());
				}
				else {
					relRefPKCol = new Column(connectionEntity.getRelTableAlias(), 
							connectionEntity.getRelTableBasePKColumnName());
				}
			}
			RefRecordStoreOption refRecStoreOption;
			if(Objects.isNull(relRefPKCol)) {
				refRecStoreOption = new RefRecordStoreOption(false, true);
				refRecStoreOption.setDefaultFields(valueFields);
				// IS_NULL on a link field without the shortcut tests the referenced store's PK
				// column, giving one column however many value fields exist.
				if(isNullValue && connectionEntity instanceof FLinkFieldNode) {
					valueCols = new Column[] {new Column(refRecordStoreNode.getTableAlias(), 
							refRecordStoreNode.getPKColumnName())};
				}
				else {
					// Otherwise each value field is added under the referenced store node and
					// yields one column, in list order.
					int index = 0;
					valueCols = new Column[valueFields.size()];
					for(ComponentField valueField : valueFields) {
						valueCols[index++] = refRecordStoreNode.addChild(valueField).getColumn();
					}
				}
			}
			else {
				refRecStoreOption = new RefRecordStoreOption(true, false);
				valueCols = new Column[] {relRefPKCol};
			}
			connectionEntity.update(refRecStoreOption);
		}
		else {//Normal field (not related)
			// An array field is resolved inside its nested record store; its base store is cast to
			// ZCForm, so only form-backed array fields are expected.
			if(fieldNode instanceof FArrayFieldNode) {
				FArrayFieldNode fArrayFieldNode = (FArrayFieldNode)fieldNode;
				ZCRecordStore baseZCRecordStore = fArrayFieldNode.getZCRecordStore();
				RecordStore baseRecordStore = new FormRecordStore(((ZCForm)baseZCRecordStore).getFormId());
				// The value fields are keyed by the array field's label name; only the first one
				// is added to the nested store and returned, and no option update is made.
				List<ComponentField> valueFields = queryJoinAssist.getValueFields(baseRecordStore, 
						new FormFieldKey(((ZCFormField)fArrayFieldNode.getZCField()).getLabelName()));
				return new Column[] {fArrayFieldNode.getNestedRecordStoreNode().addChild(valueFields.get(0)).getColumn()};
			}
			else if(Objects.nonNull(compField.getRelationshipPath())) {//Field in relationship path
				FieldCollectionNode parentNode = (FieldCollectionNode)fieldNode.getParentNode();
				// This flag both moves up from the group node and, further below, picks the
				// account-level table for the column metadata.
				boolean isCompositeComponent = parentNode instanceof GroupNode;
				if(isCompositeComponent) {
					parentNode = parentNode.getParentRecordStoreNode();
				}
				// The parent of the record store node is the last connection of the relationship
				// path, and the join rules below apply to it.
				FieldNode lastRelPathFieldNode = (FieldNode)parentNode.getParentNode();
				ConnectionEntity connectionEntity = (ConnectionEntity)lastRelPathFieldNode;
				Column relRefPKCol = null;
				ZCRecordStore baseZCRecordStore = lastRelPathFieldNode.getZCRecordStore();
				RecordStore baseRecordStore = baseZCRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)baseZCRecordStore).getFormId()) 
						: new ModuleRecordStore(((ZCModule)baseZCRecordStore).getModuleId());
				List<ComponentField> valueFields = queryJoinAssist.getValueFields(baseRecordStore, 
						TreeProcessor.getInstance().getFieldKeyForJoinField(connectionEntity));
				//Avoids unnecessary joins
				boolean skipRelRefJoinToFormRelation = connectionEntity.isFormRelation() && fieldNode instanceof FFieldNode && 
						(!(connectionEntity instanceof FChildLinkFieldNode) || !((ZCFormField)lastRelPathFieldNode.getZCField()).isSingleSelectLinkField());
				// The module shortcut here requires a module field node under an
				// MChildRelationFieldNode with the same single-value rules as above; an
				// MRelationFieldNode alone does not qualify in this branch.
				ZCField zcField = ((FieldNode)connectionEntity).getZCField();
				boolean skipRelRefJoinToModuleRelation = connectionEntity.isModuleRelation() && fieldNode instanceof MFieldNode 
						&& (connectionEntity instanceof MChildRelationFieldNode && (!CPAImplUtil.isEitherSingleValueRelation((ZCModuleField)zcField) || 
						CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField)zcField)));
				if((isNullValue || isTrivialValue) && skipRelRefJoinToFormRelation) {//Is_Null || Is_Trivial_Value (Getting FK)
					ZCFormField valueField = (ZCFormField)fieldNode.getZCField();
					TableDefinition tableDefinition;
					// A composite component's column lives in an account-level table chosen by its
					// parent group field's component type, so its definition is looked up there
					// instead of under the field's own table name.
					if(isCompositeComponent) {
						tableDefinition = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getAccount()
								.getAccountLevelTableName(valueField.getParentGroupField().getComponentType().getIntValue()));
					}
					else {
						tableDefinition = MetaDataUtil.getTableDefinitionByName(valueField.getTableName());
					}
					ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(valueField.getColumnName());
					boolean skipNullValueRelRefJoin = isNullValue && !columnDefinition.isNullable();
					// As in the reference branch, a trivial-value test can use the key only for
					// the record link id field.
					boolean skipTrivialValueRelRefJoin = isTrivialValue && CPAImplUtil.isRecordLinkIdField(valueField);
					if(skipNullValueRelRefJoin || skipTrivialValueRelRefJoin) {
						relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName());
					}
				}
				else if(isNullValue && skipRelRefJoinToModuleRelation) {//IS_NULL
					if(connectionEntity.isOneToOneRelationShip()) {
						relRefPKCol = new Column(fieldNode.getTableAlias(), fieldNode.getColumnName());
					}
					else {
						relRefPKCol = new Column(connectionEntity.getRelTableAlias(), 
								connectionEntity.getRelTableBasePKColumnName());
					}
				}
				// A field reached through a relationship path yields exactly one value column.
				valueCols = new Column[1];
				RefRecordStoreOption refRecStoreOption;
				if(Objects.isNull(relRefPKCol)) {//Related field without getting ref rec PK
					refRecStoreOption = new RefRecordStoreOption(false, true);
					refRecStoreOption.setDefaultFields(valueFields);
					// Without the shortcut, the field node's own column is read and the join's
					// value fields are set as defaults on the connection.
					valueCols[0] = fieldNode.getColumn();
				}
				else {//Related field Fk col
					refRecStoreOption = new RefRecordStoreOption(true, false);
					valueCols[0] = relRefPKCol;
				}
				connectionEntity.update(refRecStoreOption);
			}
			else {
				// A plain field yields its own single column.
				valueCols = new Column[] {fieldNode.getColumn()};
			}
		}
		return valueCols;
	}
	
	/*
	 * Resolves the single value column of the given component field, adding the needed nodes to the tree.
	 */
	public Column getMickeyValueColumn(RecordStoreNode rootNode, ComponentField compField, boolean isCountOperation) 
			throws Exception {
		// The node returned by addChild decides whether a join or a plain column supplies the
		// single value.
		FieldNode fieldNode = rootNode.addChild(compField);
		Column valueCol;
		if(fieldNode instanceof ConnectionEntity) {//Reference Component Field
			Column relRefPKCol = null;
			ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
			// A multi-select user field returns the relation table's reference PK column directly,
			// as in getMickeyValueColumns.
			if(fieldNode instanceof FMSUserFieldNode) {
				return new Column(connectionEntity.getRelTableAlias(), 
						connectionEntity.getRelTableRefPKColumnName());
			}
			ZCRecordStore zcRecordStore = fieldNode.getZCRecordStore();
			RecordStore baseRecordStore = zcRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()) 
					: new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
			List<ComponentField> valueFields = queryJoinAssist.getValueFields(baseRecordStore, 
					TreeProcessor.getInstance().getFieldKeyForJoinField((JoinEntity) fieldNode));
			RecordStoreNode refRecordStoreNode = ((ConnectionEntity)fieldNode).getRecordStoreNode();
			ZCField zcField = fieldNode.getZCField();
			// The same module-side rule as in getMickeyValueColumns; here it is used only for
			// count operations.
			boolean skipRelRefJoinToModuleRelation = connectionEntity instanceof MRelationFieldNode || 
					(connectionEntity instanceof MChildRelationFieldNode && 
					(!CPAImplUtil.isEitherSingleValueRelation((ZCModuleField)zcField) || 
					CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField)zcField)));
			// Counting only needs to know a related row exists, so a count over a qualifying
			// module relation reads a key column instead of joining the referenced module.
			if(isCountOperation && skipRelRefJoinToModuleRelation) {
				if(connectionEntity.isOneToOneRelationShip()) {
					relRefPKCol = new Column(fieldNode.getTableAlias(), fieldNode.getColumnName());
				}
				else {
					relRefPKCol = new Column(connectionEntity.getRelTableAlias(), 
							connectionEntity.getRelTableBasePKColumnName());
				}
			}
			RefRecordStoreOption refRecStoreOption;
			if(Objects.isNull(relRefPKCol)) {
				refRecStoreOption = new RefRecordStoreOption(false, true);
				refRecStoreOption.setDefaultFields(valueFields);
				//Avoids unnecessary joins
				if(isCountOperation && connectionEntity instanceof FLinkFieldNode) {
					// Counting through a form link field counts the referenced store's PK column,
					// one column whatever the value fields are.
					valueCol = new Column(refRecordStoreNode.getTableAlias(), refRecordStoreNode.getPKColumnName());
				}
				else {
					// As for display fields, a driving key already fixed by a join constant of the
					// link field is dropped before the single value column is picked.
					if(connectionEntity.isModuleRelation()) {
						String drivingKeyFieldName = valueFields.get(0).getFieldName();
						if(connectionEntity instanceof FLinkFieldNode && hasJoinConst((ZCFormField)fieldNode.getZCField(), drivingKeyFieldName)) {
							valueFields.remove(0);
						}
					}
					// Only one column can be returned. Example: a link to a module with a
					// two-field master key and no join constant leaves two value fields and
					// throws; with a join constant on the first field, one field remains.
					if(valueFields.size() > 1) {
						throw new DataValidationException("Link Field (without join const on driving field) or Relation Field with composite master key are not allowed. Given CompField :" + compField);
					}
					// The single remaining value field is added under the referenced store node;
					// an empty list throws on get(0).
					valueCol = refRecordStoreNode.addChild(valueFields.get(0)).getColumn();
				}
			}
			else {
				refRecStoreOption = new RefRecordStoreOption(true, false);
				valueCol = relRefPKCol;
			}
			connectionEntity.update(refRecStoreOption);
		}
		else {//Normal field
			// A field behind a relationship path is read from its own node; the last connection
			// always gets the (false, true) option with the join's value fields as defaults, with
			// no key shortcut.
			if(Objects.nonNull(compField.getRelationshipPath())) {//Field in relationship path
				FieldCollectionNode parentNode = (FieldCollectionNode)fieldNode.getParentNode();
				if(parentNode instanceof GroupNode) {
					parentNode = parentNode.getParentRecordStoreNode();
				}
				FieldNode lastRelPathFieldNode = (FieldNode)parentNode.getParentNode();
				ConnectionEntity connectionEntity = (ConnectionEntity)lastRelPathFieldNode;
				ZCRecordStore baseZCRecordStore = lastRelPathFieldNode.getZCRecordStore();
				RecordStore baseRecordStore = baseZCRecordStore instanceof ZCForm ? new FormRecordStore(((ZCForm)baseZCRecordStore).getFormId()) 
						: new ModuleRecordStore(((ZCModule)baseZCRecordStore).getModuleId());
				List<ComponentField> valueFields = queryJoinAssist.getValueFields(baseRecordStore, 
						TreeProcessor.getInstance().getFieldKeyForJoinField(connectionEntity));
				RefRecordStoreOption refRecStoreOption = new RefRecordStoreOption(false, true);
				refRecStoreOption.setDefaultFields(valueFields);
				valueCol = fieldNode.getColumn();
				connectionEntity.update(refRecStoreOption);
			}
			else {
				valueCol = fieldNode.getColumn();
			}
		}
		return valueCol;
	}
	
	/**
	 * Dispatches on the expression type: an ExpOperation becomes an arithmetic column, and an
	 * ExpFunction is routed by the category of its function. Any other type or category throws a
	 * DataValidationException.
	 */
	public Column getMickeyExpColumn(RecordStoreNode rootNode, ExpressionField expField) throws Exception {
		if(expField instanceof ExpOperation) {
			return getMickeyOperationColumn(rootNode, (ExpOperation)expField);	
		}
		if(expField instanceof ExpFunction) {
			ExpFunction expFunc = (ExpFunction)expField;
			ExpressionField.Function function = expFunc.getFunction();
			if(function instanceof ExpressionField.NumericFunction) {
				return getMickeyExpNumericFunctionColumn(rootNode, expFunc);
			}
			else if(function instanceof ExpressionField.DateFunction) {
				return getMickeyExpDateFunctionColumn(rootNode, expFunc);
			}
			else if(function instanceof ExpressionField.DateTimeFunction) {
				return getMickeyExpDateTimeFunctionColumn(rootNode, expFunc);
			}
			else if(function instanceof ExpressionField.TimeFunction) {
				return getMickeyExpTimeFunctionColumn(rootNode, expFunc);
			}
			else if(function instanceof ExpressionField.CharFunction) {
				return getMickeyExpCharFunctionColumn(rootNode, expFunc);
			}
			else if(function instanceof ExpressionField.AdvancedFunction) {
				return getMickeyExpAdvancedFunctionColumns(rootNode, expFunc);
			}
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
					"instance of ExpressionField.Function", expFunc);
		}
		throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
				"instance of ExpressionField", expField);
	}
	
	/**
	 * The left operand must be a component field; the right one is either a component field or a
	 * Number literal, and anything else throws. Both field operands are resolved as non-count
	 * value columns, so each adds its nodes to the tree.
	 */
	private Column getMickeyOperationColumn(RecordStoreNode rootNode, ExpOperation expOper) 
			throws Exception {
		ComponentField lhsArg = expOper.getLHSArgument();
		Object lhsVal = getMickeyValueColumn(rootNode, lhsArg, false);
		Object rhsArg = expOper.getRHSArgument();
		Object rhsVal;
		if(rhsArg instanceof ComponentField) {
			rhsVal = getMickeyValueColumn(rootNode, (ComponentField)rhsArg, false);
		}
		else if(rhsArg instanceof Number) {
			rhsVal = rhsArg;
		}
		else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
					"ExpOperation rhsArg", expOper);
		}
		Operation.operationType operation = null;
		// Each arithmetic operation of the expression maps one to one onto the query operation of
		// the same name.
		switch(expOper.getOperation()) {
		case ADD:
			operation = Operation.operationType.ADD;
			break;
		case SUBTRACT:
			operation = Operation.operationType.SUBTRACT;
			break;
		case MULTIPLY:
			operation = Operation.operationType.MULTIPLY;
			break;
		case DIVIDE:
			operation = Operation.operationType.DIVIDE;
			break;
		case MODULO:
			operation = Operation.operationType.MODULO;
			break;
		}
		return Column.createOperation(operation, lhsVal, rhsVal);
	}
	
	/**
	 * The numeric function's enum name is used as the query function name over the single value
	 * column of its component field.
	 */
	private Column getMickeyExpNumericFunctionColumn(RecordStoreNode rootNode, ExpFunction expFunc) 
			throws Exception {
		ComponentField compField = ((NumericFunctionParams)expFunc.getFunctionParams())
				.getComponentField();
		Column column = getMickeyValueColumn(rootNode, compField, false);
		return Column.createFunction(expFunc.getFunction().name(), column);
	}
	
	/**
	 * The date function is applied by its enum name, and the result column's type is then set per
	 * function so later code sees the expected type.
	 */
	private Column getMickeyExpDateFunctionColumn(RecordStoreNode rootNode, ExpFunction expFunc) 
			throws Exception {
		ComponentField compField = ((DateFunctionParams)expFunc. getFunctionParams())
				.getComponentField();
		ExpressionField.DateFunction dateFunction = (ExpressionField.DateFunction)expFunc.getFunction();
		Column column = getMickeyValueColumn(rootNode, compField, false);
		Column dateFunctionColumn = Column.createFunction(dateFunction.name(), column);
		switch(dateFunction) {
		// YEAR and DAY_OF_YEAR are typed INTEGER, the smaller calendar parts are typed TINYINT and
		// YEAR_WEEK is typed CHAR; any other date function keeps the type Column.createFunction
		// gives it.
		case YEAR:
		case DAY_OF_YEAR:
			SetupVariantHandler.getInstance().setColumnType(dateFunctionColumn, BasicDataType.INTEGER);
			break;
		case DAY_OF_MONTH:
		case DAY_OF_WEEK:
		case MONTH:
		case QUARTER:
			SetupVariantHandler.getInstance().setColumnType(dateFunctionColumn, BasicDataType.TINYINT);
			break;
		case YEAR_WEEK:
			SetupVariantHandler.getInstance().setColumnType(dateFunctionColumn, BasicDataType.CHAR);
			break;
		default:
			break;
		}
		return dateFunctionColumn;
	}
	
	private Column getMickeyExpDateTimeFunctionColumn(RecordStoreNode rootNode, ExpFunction expFunc)
			throws Exception {
		DateTimeFunctionParams dateTimeFunctionParams = ((DateTimeFunctionParams)expFunc
				.getFunctionParams()); 
		ComponentField compField = dateTimeFunctionParams.getComponentField();
		// The parameters must carry a time zone, since getID is called on it below.
		TimeZone toTimeZone = dateTimeFunctionParams.getTimeZone();
		String functionName = expFunc.getFunction().name();
		Column column = getMickeyValueColumn(rootNode, compField, false);
		// The function name gets a "_TZ" suffix, so a function named X is applied as X_TZ with the
		// default time zone and the target zone's id as extra arguments.
		return Column.createFunction(CPAUtil.concatenate(functionName, "_TZ"), column, 
				DataModelConstants.DEFAULTTIMEZONE, toTimeZone.getID());
	}
	
	private Column getMickeyExpTimeFunctionColumn(RecordStoreNode rootNode, ExpFunction expFunc) 
			throws Exception {
		ComponentField compField = ((TimeFunctionParams)expFunc.getFunctionParams())
				.getComponentField();
		String functionName = expFunc.getFunction().name();
		Column column = getMickeyValueColumn(rootNode, compField, false);
		// A time function is applied by its enum name to the component field's value column, with
		// no extra arguments or type setting.
		return Column.createFunction(functionName, column);
	}
	
	private Column getMickeyExpCharFunctionColumn(RecordStoreNode rootNode, ExpFunction expFunction)
			throws Exception {
		// FIRST_N_CHARS is the only character function handled; any other throws.
		switch((ExpressionField.CharFunction)expFunction.getFunction()) {
		case FIRST_N_CHARS:
			return getMickeyFirstNCharsColumn(rootNode, expFunction);
		default:
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
					"instance of CharFunction in ExpressionField", 
					expFunction.getClass().getName());
		}
	}
	
	private Column getMickeyFirstNCharsColumn(RecordStoreNode rootNode, ExpFunction expFunction)
			throws Exception {
		FirstNCharsFunctionParams firstNCharsFunctionParams = (FirstNCharsFunctionParams)expFunction
				.getFunctionParams();
		ComponentField compField = firstNCharsFunctionParams.getComponentField();
		int numOfCharacters = firstNCharsFunctionParams.getNumOfCharacters();
		String functionName = expFunction.getFunction().name();
		Column column = getMickeyValueColumn(rootNode, compField, false);
		// The character count from the parameters is passed as the extra argument of the function.
		return Column.createFunction(functionName, column, numOfCharacters);
	}
	
	private Column getMickeyExpAdvancedFunctionColumns(RecordStoreNode rootNode, ExpFunction expFunc) 
			throws Exception {
		ExpressionField.AdvancedFunction advancedFunction = (ExpressionField.AdvancedFunction)expFunc.getFunction();
		// CUSTOM_SORT and GREAT_CIRCLE_DISTANCE are the only advanced functions handled; any other
		// throws.
		switch(advancedFunction) {
		case CUSTOM_SORT:
			return getMickeyCustomSortColumns(rootNode, expFunc);
		case GREAT_CIRCLE_DISTANCE:
			return getMickeyGreatCircleDistanceColumn(rootNode, expFunc);
		default:
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
					"instance of AdvancedFunction in ExpressionField", 
					expFunc.getClass().getName());
		}
	}
	
	/**
	 * Builds distance = R * ACOS(SIN(lat0)*SIN(lat) + COS(lat0)*COS(lat)*COS(lon - lon0)) from
	 * query columns, with R taken from the integer value of radiusUnit. Example: a center at (0,
	 * 0) and a point at (0, 90) give 0 + 1*1*COS(90°) = 0, and ACOS(0) = π/2, so the distance is
	 * R·π/2.
	 */
	private Column getMickeyGreatCircleDistanceColumn(RecordStoreNode rootNode, ExpFunction expFunc)
			throws Exception {
		GreatCircleDistanceParams greatCircleDistanceParams = (GreatCircleDistanceParams)expFunc.getFunctionParams();
		Number centerLatitude = greatCircleDistanceParams.getCenterLatitude();
		Number centerLongitude = greatCircleDistanceParams.getCenterLongitude();
		CPAEnums.RadiusOfEarthUnit radiusUnit = greatCircleDistanceParams.getRadiusUnit();
		FormField latitudeField = greatCircleDistanceParams.getLatitudeField();
		FormField longitudeField = greatCircleDistanceParams.getLongitudeField();
		Column latitudeColumn = getMickeyValueColumn(rootNode, latitudeField, false);
		Column longitudeColumn = getMickeyValueColumn(rootNode, longitudeField, false);
		
		// The center coordinates are constants wrapped in RADIANS, while the stored latitude and
		// longitude columns are converted through the SQL variant handler.
		Column radiansOfCenterLatitude = Column.createFunction("RADIANS", centerLatitude);
		Column radiansOfLatitudeColumn = SQLVariantHandler.getInstance().getLatLongRadiantColumn(latitudeColumn);
		Column radiansOfCenterLongitude = Column.createFunction("RADIANS", centerLongitude);
		Column radiansOfLongitudeColumn = SQLVariantHandler.getInstance().getLatLongRadiantColumn(longitudeColumn);
		Column sinOfCenterLatitude = Column.createFunction("SIN", radiansOfCenterLatitude);
		Column sinOfLatitudeColumn = Column.createFunction("SIN", radiansOfLatitudeColumn);
		Column multiplySin1AndSin2 = Column.createOperation(Operation.operationType.MULTIPLY, sinOfCenterLatitude, sinOfLatitudeColumn);
		Column cosOfCenterLatitude = Column.createFunction("COS", radiansOfCenterLatitude);
		Column cosOfLatitudeColumn = Column.createFunction("COS", radiansOfLatitudeColumn);
		// The longitude difference is the stored point's longitude minus the center's, both in
		// radians.
		Column longitudeDifference = Column.createOperation(Operation.operationType.SUBTRACT, radiansOfLongitudeColumn, radiansOfCenterLongitude);
		Column cosOfLongitudeDifference = Column.createFunction("COS", longitudeDifference);
		Column multiplyCos1AndCos2 = Column.createOperation(Operation.operationType.MULTIPLY, cosOfCenterLatitude, cosOfLatitudeColumn);
		Column multiplyCos12AndCos3 = Column.createOperation(Operation.operationType.MULTIPLY, multiplyCos1AndCos2, cosOfLongitudeDifference);
		Column sumOfCosAndSin = Column.createOperation(Operation.operationType.ADD, multiplyCos12AndCos3, multiplySin1AndSin2);
		Column centralAngle = Column.createFunction("ACOS", sumOfCosAndSin);
		// The radius multiplies the central angle last, so the distance comes out in the unit that
		// radiusUnit stands for.
		Column column = Column.createOperation(Operation.operationType.MULTIPLY, radiusUnit.getIntValue(), centralAngle);
		// The result column is typed DOUBLE.
		SetupVariantHandler.getInstance().setColumnType(column, BasicDataType.DOUBLE);
		return column;
	}
	
	private Column getMickeyCustomSortColumns(RecordStoreNode rootNode, ExpFunction expFunc)
				throws Exception {
		CustomSortParams customSortParams = (CustomSortParams)expFunc.getFunctionParams();
		// The component field of the custom sort must be a FormField, or the cast throws a
		// ClassCastException.
		FormField formField = (FormField) customSortParams.getComponentField();
		Object[] args = customSortParams.getArguments();
		Column column = getMickeyValueColumn(rootNode, formField, false);
		// The SQL variant handler builds the sort column from the field's value column and the raw
		// sort arguments.
		return SQLVariantHandler.getInstance().getCustomSortColumn(column, args);
	}
	
	/**
	 * With no inner field the result is COUNT(*), returned at once. A nested aggregate recurses,
	 * an expression resolves through getMickeyExpColumn, and a component field is resolved with
	 * isCountOperation set only for COUNT so that it can use a relation key. The aggregate
	 * operation is then applied to whichever column was found.
	 */
	public Column getMickeyAggColumn(RecordStoreNode recordStoreNode, AggregateField aggField) 
			throws Exception {
		Column column;
		Field field = aggField.getField();
		if(Objects.isNull(field)) {//Count(*)
			return new Column(null, "*").count();
		}
		else if(field instanceof AggregateField) {
			column = getMickeyAggColumn(recordStoreNode, (AggregateField)field);
		}
		else if(field instanceof ExpressionField) {
			column = getMickeyExpColumn(recordStoreNode, (ExpressionField)field);
		}
		else {
			column = getMickeyValueColumn(recordStoreNode, (ComponentField)field, 
					aggField.getOperation().equals(AggregateField.Operation.COUNT));
		}
		return getAggregateColumn(column, aggField.getOperation());
	}
	
	private Column getAggregateColumn(Column column, AggregateField.Operation operation) throws DataValidationException {
		// MIN, MAX, SUM, COUNT and DISTINCT are applied on the column directly; AVG is built by
		// the SQL variant handler; any other operation throws.
		switch(operation) {
		case MIN:
			column = column.minimum();
			break;
		case MAX:
			column = column.maximum();
			break;
		case SUM:
			column = column.summation();
			break;
		case AVG:
			column = SQLVariantHandler.getInstance().getAverageColumn(column);
			break;
		case COUNT:
			column = column.count();
			break;
		case DISTINCT:
			column = column.distinct();
			break;
		default:
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
					"Aggregate Operation", operation);
		}
		return column;
	}
	
	/**
	 * Adds each relation under the same given record store node and returns the connection entity
	 * of the last one; an empty array returns null.
	 */
	public ConnectionEntity getRelatedFieldNode(RecordStoreNode recordStoreNode, Relation[] relations) 
			throws Exception {
		ConnectionEntity connectionEntity = null;
		for(Relation relation : relations) {
			FieldNode fieldNode = recordStoreNode.addChild(relation, new RefRecordStoreOption());
			if(fieldNode instanceof ConnectionEntity) {
				connectionEntity = (ConnectionEntity)fieldNode;
			}
			else {
				// Every relation must produce a connection entity, otherwise a
				// DataValidationException names the node class it got.
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
						"instance of ConnectionEntity", fieldNode.getClass().getName());
			}
			// Related form fields, module relations, multi-select child links and multi-valued
			// module child relations can be answered from the relation table's key, so they get
			// the (true, false) option instead of a join of the referenced store.
			boolean canSkipRelRefJoin = connectionEntity instanceof FRelatedFieldNode || 
					connectionEntity instanceof MRelationFieldNode || 
					(connectionEntity instanceof FChildLinkFieldNode && 
					!((ZCFormField)fieldNode.getZCField()).isSingleSelectLinkField()) || 
					(connectionEntity instanceof MChildRelationFieldNode && 
					CPAImplUtil.isMultiValuedField((ZCModuleField)fieldNode.getZCField()));
			//Getting FK
			if(canSkipRelRefJoin) {
				connectionEntity.update(new RefRecordStoreOption(true, false));
			}
		}
		return connectionEntity;
	}
	
	/**
	 * Returns null when the criteria name no fields; otherwise it roots a FormNode at the form and
	 * validates and adds each collected field, in the iteration order of a HashSet.
	 */
	public FormNode getCriteriaFieldsTree(Long formId, Criteria criteria) throws Exception {
		FormNode criteriaFieldsTree = null;
		Set<FormField> criteriaFields = getCriteriaFields(formId, criteria);
		if(criteriaFields.size() > 0) {
			criteriaFieldsTree = new FormNode(null, formId, Boolean.FALSE);
			for(FormField formField : criteriaFields) {
				CPAValidator.getInstance().validateMickeyCriteriaField(formField, formId);
				criteriaFieldsTree.addChild(formField);
			}
		}
		return criteriaFieldsTree;
	}
	
	private Set<FormField> getCriteriaFields(Long formId, Criteria criteria) throws Exception {
		Set<FormField>formFields = new HashSet<>();
		// Aliases already resolved are kept here and shared by the whole recursive walk, so each
		// alias is decoded at most once.
		Set<String> tableAliases = new HashSet<>();
		addCriteriaFieldsRecursively(formId, criteria, formFields, tableAliases);
		return formFields;
	}
	
	/**
	 * Walks the criteria tree left then right; only a leaf, with neither side set, carries a
	 * column and a comparator to resolve.
	 */
	private void addCriteriaFieldsRecursively(Long formId, Criteria criteria, 
			Set<FormField> formFields, Set<String> tableAliases) throws Exception {
		Criteria leftCrit = criteria.getLeftCriteria();
		Criteria rightCrit = criteria.getRightCriteria();
		if(leftCrit != null) {
			addCriteriaFieldsRecursively(formId, leftCrit, formFields, tableAliases);
		}
		if(rightCrit != null) {
			addCriteriaFieldsRecursively(formId, rightCrit, formFields, tableAliases);
		}
		//Both left criteria and right criteria are null
		if(leftCrit == null && rightCrit == null) {
			//Leaf criteria: the column is processed here
			Column critCol = criteria.getColumn();
			if(critCol != null) {
				processCriteriaTableAlias(formId, critCol, criteria.getComparator(), formFields, tableAliases);
			}
			//Process if the value is a column rather than a plain value
			Object value = criteria.getValue();
			// When a leaf compares against another column, that column's table alias is resolved
			// too.
			if(value instanceof Column) {
				processCriteriaTableAlias(formId, (Column)value, criteria.getComparator(), 
						formFields, tableAliases);
			}
		}
	}
	
	private void processCriteriaTableAlias(Long formId, Column critColumn, int comparator, 
			Set<FormField> formFields, Set<String> tableAliases) throws Exception {
		String critTableAlias = critColumn.getTableAlias();	
		// Every criteria column must carry a table alias, because the alias alone identifies which
		// field it belongs to.
		if(StringUtils.isEmpty(critTableAlias)) {
			LOGGER.log(Level.SEVERE, "Table Alias can not  be null/empty for the column {0}", new Object[] {critColumn});
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, 
					"Table Alias");
		}
		//Table Alias already processed
		if(tableAliases.contains(critTableAlias)) {
			return;
		}
		String colName = critColumn.getColumnName();
		//These columns don't mark the alias as processed
		if((!critTableAlias.contains("Form_Picklist_Option") || !colName.equals("FORM_COMPONENT_ID")) &&
				(!critTableAlias.contains("AR_Model") || !colName.equals("DISPLAY_NAME")) &&
				(!critTableAlias.contains("Blueprint") || !colName.equals("FORM_ID"))) {
			tableAliases.add(critTableAlias);
		}
		// The checks run in this order because the later markers are substrings of earlier
		// aliases. "Form_Picklist_Option" contains "t_", and "alt_" contains "t_", so testing "t_"
		// first would misroute both.
		if(critTableAlias.contains("Form_Picklist_Option")) {
			// A comparator of 0 is the only one accepted on this column; columns other than
			// FORM_COMPONENT_ID and OPTION_VALUE add no field.
			if(colName.equals("FORM_COMPONENT_ID") && comparator != 0) {// Only equal to comparator
				throw new DataValidationException("Only Equal to operator is allowed on Form_Picklist_Option.FORM_COMPONENT_ID");
			}
			else if(colName.equals("OPTION_VALUE")) {
				processZCModulesAlias(critTableAlias, formFields);
			}
		}
		else if(critTableAlias.contains("AR_Model")) {
			if(colName.equals("DISPLAY_NAME")) {
				processZCModulesAlias(critTableAlias, formFields);
			}
		}
		else if(critTableAlias.contains("Blueprint")) {
			// As with picklist options, FORM_ID accepts only comparator 0, and only LINK_NAME adds
			// a field.
			if(colName.equals("FORM_ID") && comparator != 0) {// Only equal to comparator
				throw new DataValidationException("Only Equal to operator is allowed on Blueprint.FORM_ID");
			}
			else if(colName.equals("LINK_NAME")) {
				processZCModulesAlias(critTableAlias, formFields);
			}
		}
		else if(critTableAlias.contains("alt_")) {
			processAltTableAlias(formId, critTableAlias, formFields);
		}
		else if(critTableAlias.contains("t_")) {
			processTTableAlias(formId, critTableAlias, formFields);
	    }
		else if(critTableAlias.contains("rel_")){
			processRelTableAlias(formId, critTableAlias, formFields);
		} 
		else {
			throw new DataValidationException("Invalid Table Alias was given for the Criteria Field. "
					+ "Given alias should be either 't_' or 'alt_' table or rel_ (for multi system lookup field). "
					+ "Given Table Alias :" + critTableAlias);
		}
	}
	
	/*
	 * Adds the link field (optionally behind a related field) whose reference module is
	 * Form_Picklist_Option, AR_Model or Blueprint, as given by the table alias.
	 */
	private void processZCModulesAlias(String critTableAlias, Set<FormField> formFields) 
			throws DataAccessException, MissingMetaObjectException, DataValidationException, LimitationException {
		// The ids come from the part of the alias before the module marker; an alias with no
		// leading ids gives an empty array and is rejected.
		Long[] formCompIds = getAliasFormCompIds(critTableAlias);
		int length = formCompIds.length;
		if(length == 0) {
			throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, "
					+ "alias must contain at least on formCompId as alias. Given Table Alias :" + critTableAlias);
		}
		// A single id must be a link field whose parent module is one of the three listed system
		// modules; it is added as a plain form field.
		if(length == 1) {
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompIds[0]);
			if(!zcFormField.isLinkField()) {
				throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, "
						+ "at least one Link Field FormCompId should be given. Given Table Alias :" + critTableAlias);
			}
			String moduleName = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleId()).getModuleName();
			switch (moduleName) {
				case "_Form_Picklist_Option":
				case "_AR_Model":
				case "_Blueprint":
					formFields.add(FormField.getInstance(zcFormField.getFormComponentId()));
					break; 
				default:
					throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, " + 
							"Link Field with Reference Module other than FORM_PICKLIST_OPTION, AR_MODEL and BLUEPRINT are not allowed. Given Table Alias :" + critTableAlias);
			}
		} 
		else {// multiple alias
			// Example: "11_12_AR_Model" gives [11, 12]; 11 must be a related field and 12 a link
			// field, so the field added is 12 behind the relationship path [11]. Only the
			// second-to-last id is checked to be related.
			Long lastRelFormCompId = formCompIds[length - 2];
			ZCFormField lastZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lastRelFormCompId);
			if(!lastZCFormField.isRelatedField()) {
				throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, "
						+ "Related Field should be given in Table Alias. Given Table Alias :" + critTableAlias);
			}
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompIds[length - 1]);
			if(!zcFormField.isLinkField()) {
				throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, "
						+ "at least one Link Field FormCompId should be given. Given Table Alias :" + critTableAlias);
			}
			String moduleName = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleId()).getModuleName();
			switch (moduleName) {
				case "_Form_Picklist_Option":
				case "_AR_Model":
				case "_Blueprint":
					formFields.add(FormField.getInstance(RelationshipPath.getInstance(Arrays.copyOfRange(formCompIds, 0, length - 1)), // All except last formCompId
							zcFormField.getFormComponentId()));
					break; 
				default:
					throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, " + 
							"Link Field with Reference Module other than FORM_PICKLIST_OPTION, AR_MODEL and BLUEPRINT are not allowed. Given Table Alias :" + critTableAlias);
			}
		}
	}

	
	/**
	 * Adds the related or array field that owns the given "t_" table alias.
	 * Without a relationship path the alias is looked up among the fields of the given form;
	 * otherwise the last form component id in the alias must be a related field.
	 */
	private void processTTableAlias(Long formId, String critTableAlias, Set<FormField> formFields) 
			throws Exception {
		// Ids before "_t_" form the path; an alias such as "t_orders" with no leading ids gives an
		// empty array.
		Long[] formCompIds = getAliasFormCompIds(critTableAlias);
		int length = formCompIds.length;
		if(length == 0) {
			// With no ids, the form's own table alias adds nothing, and any other alias must
			// belong to a related field's referenced form or an array field's nested table in this
			// form.
			ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			//Alias of the form's own table
			if(critTableAlias.equals(form.getTableName())) {
				//do nothing
			}
			else {
				Iterator<ZCFormField> zcFormFields = form.getFormFields();
				boolean foundFlag = false;
				while(zcFormFields.hasNext()) {
					ZCFormField zcFormField = zcFormFields.next();
					// The first field whose alias matches wins, and the loop stops there.
					if(zcFormField.isRelatedField() && zcFormField.getRefFormTableAlias().equals(critTableAlias)) {
						formFields.add(FormField.getInstance(zcFormField.getFormComponentId()));
						foundFlag = true;
						break;
					}
					if(ZCFormFieldUtil.isArrayField(zcFormField) && 
							ZCFormFieldUtil.getNestedTableAlias(zcFormField).equals(critTableAlias)) {
						formFields.add(FormField.getInstance(zcFormField.getFormComponentId()));
						foundFlag = true;
						break;
					}
				}
				if(!foundFlag) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
							"Table Alias", critTableAlias);
				}
			}
		}
		else {
			//Get the last form component id
			Long lastFormCompId = formCompIds[length - 1];
			ZCFormField lastZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lastFormCompId);
			if(!lastZCFormField.isRelatedField()) {
				throw new DataValidationException("Related Field should only be given in Table Alias "
						+ "for the Criteria Field. Given FormCompID :" + lastFormCompId);
			}
			// Example: "5_8_t_orders" has "_t_" at index 3, so tableName is "t_orders" and
			// tableAlias is "8_t_orders", the form used for a related field's referenced table.
			int index = critTableAlias.indexOf("_t_");
			String tableName = critTableAlias.substring(index + 1);
			String tableAlias = lastFormCompId.toString() + "_" + tableName;
			// When field 8 does not own that alias, its referenced form is searched for a related
			// field owning "t_orders", which is added behind the full path [5, 8].
			if(!lastZCFormField.getRefFormTableAlias().equals(tableAlias)) {
				//Get the tableAlias from reference form of relatedField.
				Iterator<ZCFormField> zcFormFields = lastZCFormField.getRefForm().getFormFields();
				boolean foundFlag = false;
				while(zcFormFields.hasNext()) {
					ZCFormField zcFormField = zcFormFields.next();
					if(zcFormField.isRelatedField() && zcFormField.getRefFormTableAlias().equals(tableName)) {
						formFields.add(FormField.getInstance( 
								RelationshipPath.getInstance(formCompIds), 
								zcFormField.getFormComponentId()));
						foundFlag = true;
						break;
					}
				}
				if(!foundFlag) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
							"Table Alias", tableAlias);
				}
			}
			else {
				// When field 8 owns the alias, it is itself the criteria field, behind the path
				// [5] here or with no path when it is the only id.
				if(length > 1) {
					RelationshipPath relPath = RelationshipPath.getInstance(
							(Long[]) ArrayUtils.remove(formCompIds, length - 1));
					formFields.add(FormField.getInstance(relPath, lastFormCompId));
				}
				else {//length of formCompIds is equal to 1. so there is no need to add this field into relpath.
					formFields.add(FormField.getInstance(lastFormCompId));
				}
			}
		}
	}
	
	/**
	 * Adds the grouped component of the composite field given before "alt_" in the table alias.
	 * The composite field is looked up first behind related fields of the form, then in the form itself.
	 */
	private void processAltTableAlias(Long formId, String critTableAlias, Set<FormField> formFields) 
			throws Exception {
		// The alias must name its composite field as the last id before "alt_"; only the first
		// group entity of that field supplies the grouped component that is added.
		Long[] formCompIds = getAliasFormCompIds(critTableAlias);
		int length = formCompIds.length;
		if(length == 0) {
			throw new DataValidationException("alt_ table must be preceded by its composite field group id; it was not specified. Given Table Alias :" 
														+ critTableAlias);
		}
		Long lastformCompId = formCompIds[length - 1];
		ZCFormField lastZCformField = (ZCFormField)CPAImplUtil.MMB.getFormField(lastformCompId);
		if(lastZCformField.isCompositeField()) {
			Iterator<Form_Component_Group> formComponentGroupIter = lastZCformField.getFormComponentGroupEntities();
			if(formComponentGroupIter.hasNext()) {
				Form_Component_Group formComponentGroup = formComponentGroupIter.next();
				Long groupedFormCompId = formComponentGroup.getGroupedFormComponentId();
				boolean foundFlag = false;
				ZCForm form;
				// The form searched is the given form when the composite field stands alone;
				// otherwise it is the referenced form of the id just before the composite field.
				if(length == 1) {//alt_ alias is preceded only by the composite field
					form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
				}
				else {//composite field is preceded by a lookup field
					ZCFormField lastLookupField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompIds[length - 2]);
					form = lastLookupField.getRefForm();
				}
				Iterator<ZCFormField> firstFormFormfields = form.getFormFields();
				while(firstFormFormfields.hasNext()) {
					ZCFormField firstFormField = firstFormFormfields.next();
					// First pass: a non-aliased related field of the searched form whose
					// referenced form is the composite field's own form, and which holds that
					// composite field, puts the grouped component behind a path ending in that
					// related field.
					if(firstFormField.isRelatedField() && 
							firstFormField.getRefFormID().equals(lastZCformField.getFormId()) &&
							!firstFormField.isAliasedField()) {
						Iterator<ZCFormField> secondFormFormFields = firstFormField.getRefForm().getFormFields();
						while(secondFormFormFields.hasNext()) {
							ZCFormField secondFormField = secondFormFormFields.next();
							if(secondFormField.isCompositeField() && 
									secondFormField.getFormComponentId().equals(lastformCompId)) {
								RelationshipPath relPath;
								if(length == 1) {
									relPath = RelationshipPath.getInstance(new Long[] 
											{firstFormField.getFormComponentId()});
								}
								else {
									// The composite field's id is dropped from the path and the
									// related field's id is appended. Example: [4, 9] with related
									// field 6 gives the path [4, 6].
									Long[] relPathFormCompIds = (Long[])ArrayUtils.remove(formCompIds, length - 1);
									relPathFormCompIds = (Long[])ArrayUtils.add(relPathFormCompIds, 
											firstFormField.getFormComponentId());
									relPath = RelationshipPath.getInstance(relPathFormCompIds);
								}
								formFields.add(FormField.getInstance(relPath, groupedFormCompId));
								foundFlag = true;
								break;
							}
						}
						if(foundFlag) {
							break;
						}
					}
				}
				// Second pass, only when the first found nothing: the composite field sits
				// directly in the searched form, so the path is just the ids before it.
				if(!foundFlag) {
					firstFormFormfields = form.getFormFields();
					while(firstFormFormfields.hasNext()) {
						ZCFormField formField = firstFormFormfields.next();
						if(formField.isCompositeField() && 
								formField.getFormComponentId().equals(lastformCompId)) {
							if(length == 1) {
								formFields.add(FormField.getInstance(groupedFormCompId));
							}
							else {
								RelationshipPath relPath = RelationshipPath.getInstance(
										(Long[]) ArrayUtils.remove(formCompIds, length - 1));
								formFields.add(FormField.getInstance(relPath, groupedFormCompId));
							}
							foundFlag = true;
							break;
						}
					}
				}
				if(!foundFlag) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
							"Table Alias", critTableAlias);
				}
			}
			else {
				// A composite field with no group entity cannot name a grouped component, so this
				// is a processing error rather than a validation error.
				throw new DataProcessException("Error occurred in getting grouped component Id from Composite group Id. Given FormComp ID :"+ lastformCompId);
			}
		}
		else {
			throw new DataValidationException("alt_ table must be preceded by its composite field group id; it was wrongly specified. Given FormCompID :" + lastformCompId);
		}
	}
	
	/**
	 * Alias holds a multi-user field, e.g. "2_5_rel_23": 2 and 5 form the relationship path, 23 is the field.
	 */
	private void processRelTableAlias(Long formId, String critTableAlias, Set<FormField> formFields)
			throws Exception {
		Long[] formCompIds = getAliasFormCompIds(critTableAlias);
		int length = formCompIds.length;
		RelationshipPath relPath = null;
		// With no ids before "rel_" the path stays null and the field is added without a
		// relationship path.
		if(length > 0) {
			relPath = RelationshipPath.getInstance(formCompIds);
		}
		// Everything after "rel_" must parse as a Long, or Long.valueOf throws a
		// NumberFormatException.
		int index = critTableAlias.indexOf("rel_") + 4; // 4 is the length of "rel_"
		Long formCompId = Long.valueOf(critTableAlias.substring(index));
		// Only a multi-user field is accepted here; otherwise the error carries the form id and
		// the parsed component id.
		if(CPAImplUtil.isMultiUserField((ZCFormField)CPAImplUtil.MMB.getFormField(formCompId))) {
			formFields.add(FormField.getInstance(relPath, formCompId));
		}
		else {
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(
					"formId", formId, "formCompId", formCompId);
			throw new DataValidationException("Given rel table alias should has multi user field form component", errorInfo);
		}
	}

	/*
	 * Returns the form component ids separated by "_" that precede the table name in the alias.
	 * Ex: 2_3_t_tableName -> [2, 3]
	 */
	private Long[] getAliasFormCompIds(String tableAlias) {
		Long[] formCompIds = new Long[0];
		if(tableAlias == null || StringUtils.isBlank(tableAlias)) {
			return formCompIds;
		}
		// Markers are tried in a fixed order and the first one found sets the cut point; every
		// piece before it, split on "_", must parse as a Long or a NumberFormatException is
		// thrown.
		int index = tableAlias.indexOf("_Form_Picklist_Option");
		if(index == -1) {
			index = tableAlias.indexOf("_AR_Model");
		}
		if(index == -1) {
			index = tableAlias.indexOf("_Blueprint");
		}
		if(index == -1) {
			index = tableAlias.indexOf("_t_");
		}
		if(index == -1) {
			index = tableAlias.indexOf("_alt_");
		}
		if(index == -1) {
			index = tableAlias.indexOf("_rel_");
		}
		// No marker found means no ids. Example: "Form_Picklist_Option" without a leading
		// underscore gives an empty array.
		if(index != -1) {
			String[] formCompIdsStr = tableAlias.substring(0, index).split("_");
			formCompIds = new Long[formCompIdsStr.length];
			for(int i = 0; i < formCompIdsStr.length; i++) {
				formCompIds[i] = Long.parseLong(formCompIdsStr[i]);
			}
		}
		return formCompIds;
	}
	
	/**
	 * A field with a multi-select to single-select relation is never unique. For a related form
	 * field, uniqueness is that of the join's first value field in the referenced form. System and
	 * module fields count as not unique.
	 */
	public boolean isUnique(ComponentFieldAssist compFieldAssist) throws Exception {
		if(compFieldAssist.hasMSToSSRelation()) {
			return false;
		}
		ZCField zcField = compFieldAssist.getZCField();
		if(zcField instanceof ZCFormField) {
			ZCFormField zcFormField = (ZCFormField)zcField;
			if(zcFormField.isRelatedField()) {
				List<ComponentField> valueFields = queryJoinAssist.getValueFields(
						new FormRecordStore(zcFormField.getFormId()), 
						new FormFieldKey(zcFormField.getLabelName()));
				// The related field is replaced by the field it displays, so the uniqueness answer
				// is read from that field.
				zcFormField = zcFormField.getRefForm().getFormField(valueFields.get(0).getFieldName());
			}
			return zcFormField.isUnique();
		}
		//System Field or ModuleField
		return false;
	}
	
	/**
	 * Walks the relations one after another, each under the referenced store of the previous one,
	 * and returns the last store reached with its PK column. With no relations, the PK column of
	 * the root node is returned.
	 */
	public Pair<ZCRecordStore, Column> getMickeyPKColumn(RecordStoreNode rootNode, 
			Relation[] relations) throws Exception {
		FieldNode fieldNode = null;
		ZCRecordStore zcRecordStore = null;
		for(Relation relation : relations) {
			// Each relation is added with the (false, false) option, and the walk moves into its
			// referenced store for the next relation.
			fieldNode = rootNode.addChild(relation, new RefRecordStoreOption(false, false));
			rootNode = ((ConnectionEntity)fieldNode).getRecordStoreNode();
		}
		FieldCollectionNode fieldCollNode;
		if(fieldNode instanceof ConnectionEntity) {
			ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
			RecordStoreNode lastRecordStoreNode = connectionEntity.getRecordStoreNode();
			zcRecordStore = lastRecordStoreNode.getZCRecordStore();
			fieldCollNode = lastRecordStoreNode;
			// The last connection is set to the (false, false) option again after the walk ends.
			connectionEntity.update(new RefRecordStoreOption(false, false));
		}
		else if(fieldNode instanceof FCompositeFieldNode) {
			FCompositeFieldNode cfNode = (FCompositeFieldNode)fieldNode;
			// For a composite field node, the PK column is taken from its group node, while the
			// record store stays the current root's.
			fieldCollNode = cfNode.getGroupNode();
			zcRecordStore = rootNode.getZCRecordStore();
		}
		else {
			fieldCollNode = rootNode;
			zcRecordStore = rootNode.getZCRecordStore();
		}
		return new Pair<ZCRecordStore, Column>(zcRecordStore, new Column(fieldCollNode.getTableAlias(), fieldCollNode.getPKColumnName()));
	}
	
	/**
	 * Returns true when any join constant of the link field names the given module field, and
	 * false when it has none.
	 */
	private boolean hasJoinConst(ZCFormField zcFormField, String moduleField) {
		zcFormField.getParentModuleName();
		Iterator<ZCLinkField.JoinConstant> itr = zcFormField.getJoinConstants();
		while(itr.hasNext()) {
			ZCLinkField.JoinConstant joinConstant = itr.next();
			if(joinConstant.getModuleFieldName().equals(moduleField)) {
				return true;
			}
		}
		return false;
	}	
	
}
