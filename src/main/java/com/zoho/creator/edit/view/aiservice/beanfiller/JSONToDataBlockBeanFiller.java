/*
 * Builds or updates a DataBlockBean from a JSON object of block properties, then settles its
 * layout type and field arrangement. fillValues walks every JSON key. Keys that DataBlockProperty
 * maps to a setter are applied by reflection through CommonUtils.fillMethod, and the rest go
 * through a switch that gathers layout choices, fields, titles and related-block settings. For a
 * related block the source form is resolved first, so field names are looked up on that form.
 * After the loop the layout is reconciled with the report's view type, and setSuitableLayoutInfo
 * then updateLayoutInfo pick a concrete layout code and fit the fields to its pattern slots.
 */
package com.zoho.creator.edit.view.aiservice.beanfiller;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.aiservice.datablock.DataBlockProperty;
import com.zoho.creator.edit.view.bean.DataBlockBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.form.utils.CommonUtils;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONToDataBlockBeanFiller {

	private DataBlockBean dataBlockBean;
	private JSONObject dataBlockJSON;
	/**
	 * True only when the first constructor created a fresh bean; it sets the block type to
	 * FIELDSBLOCK, picks a default layout and forces a layout recompute.
	 */
	private Boolean isAdd = false;
	private ViewBean viewBean;
	private Boolean isDetailView;
	private Integer deviceType;

	public JSONToDataBlockBeanFiller(JSONObject dataBlockJSON, Boolean isDetailView, ViewBean viewBean, Integer deviceType) {
		this.dataBlockBean = new DataBlockBean();
		this.dataBlockJSON = dataBlockJSON;
		this.isAdd = true;
		this.isDetailView = isDetailView;
		this.viewBean = viewBean;
		this.deviceType = deviceType;
	}

	/**
	 * Edits the given bean in place; isAdd stays false, so the existing layout and block type are
	 * kept unless the JSON changes them.
	 */
	public JSONToDataBlockBeanFiller(DataBlockBean dataBlockBean, JSONObject dataBlockJSON, Boolean isDetailView, ViewBean viewBean, Integer deviceType) {
		this.dataBlockBean = dataBlockBean;
		this.dataBlockJSON = dataBlockJSON;
		this.isDetailView = isDetailView;
		this.viewBean = viewBean;
		this.deviceType = deviceType;
	}
	
	/**
	 * Returns the same bean instance it filled. An unknown key throws RuntimeException, and any
	 * keys applied before it stay applied to the bean.
	 */
	public DataBlockBean fillValues() throws Exception {
		
		Iterator<String> keys = this.dataBlockJSON.keys();

		// View types 15, 2, 16 and 20 are grouped here: the list and sheet names are refused for
		// them, and in non-detail views a negative layout is turned into card layout 1 after the
		// loop.
		Boolean isSpecialViewType = viewBean.getViewType() == 15 || viewBean.getViewType() == 2 || viewBean.getViewType() == 16 || viewBean.getViewType() == 20;
		
		// A block counts as related if the bean already holds a mapping or the JSON flags it, so
		// an edit that omits is_related_block still resolves the related form.
		Boolean isRelatedBlock = this.dataBlockBean.getRelatedFormComponentLabelName() != null || this.dataBlockJSON.optBoolean("is_related_block");
		
		FormBean formBean = this.viewBean.getFormBean();

		String relatedForm = null, relatedFieldLinkName = null;
		
		if(isRelatedBlock) {
			relatedForm = formBean.getFormLinkName();
		
			// When mapping_field_link_name is absent, the mapping already held by the bean is used;
			// getString throws only if neither is present.
			String relatedField = this.dataBlockJSON.has("mapping_field_link_name") || this.dataBlockBean.getRelatedFormComponentLabelName() == null ? this.dataBlockJSON.getString("mapping_field_link_name") : this.dataBlockBean.getRelatedFormComponentLabelName();
			relatedFieldLinkName = relatedField;
			
			// The mapping takes three forms: a bare field of the report's form, whose reference
			// form is used; form.field, a form in the same app; and app.form.field, a form in
			// another app of the same owner. Example: Orders.Customer gives the form Orders and
			// the field Customer.
			if(relatedField.contains(".")) {
				if(relatedField.indexOf(".") == relatedField.lastIndexOf(".")) {
					relatedForm = relatedField.split("\\.")[0];
					relatedFieldLinkName = relatedField.split("\\.")[1];

					formBean = ((DelugeAppBean)this.viewBean.getAppBean()).getNView(relatedForm);
				} else {
					String relatedApp = relatedField.split("\\.")[0];
					relatedForm = relatedField.split("\\.")[1];
					relatedFieldLinkName = relatedField.split("\\.")[2];
					
					DelugeAppBean relatedAppBean = BeanCreationUtil.getAppBean(this.viewBean.getAppBean().getOwnerZUID()+"", relatedApp);
					formBean = relatedAppBean.getNView(relatedForm);
				}
				
				((DelugeFormBean)formBean).loadNViewCompDetails();
			} else {
				// The named field must be a RelatedFormComponentBean on the report's form, because
				// its reference form becomes the source for field lookups.
				formBean = ((RelatedFormComponentBean) formBean.getFormComponentBean(relatedFieldLinkName)).getReferenceFormBean();
			}
		}

		// Kept so that later steps can tell whether the JSON or the view-type rules changed the
		// layout.
		int existingLayoutType = this.dataBlockBean.getLayoutType();
		
		int layoutType = existingLayoutType;
		
		// A new non-detail block starts as card layout 1 for the grouped view types and as list
		// layout -1 otherwise, before any layout_type key overrides it.
		if(this.isAdd && !this.isDetailView) {
			if(isSpecialViewType) {
				layoutType = 1;
			} else {
				layoutType = -1;
			}
		}

		int viewType = this.viewBean.getViewType();

		Integer noOfFreezeColumns = null;

		String fieldAlignment = null, imageAlignment = null;

		if(this.isAdd) {
			this.dataBlockBean.setBlockType(ViewConstants.FIELDSBLOCK);
		}
		
		while (keys.hasNext()) {
			String propertyKey = keys.next();
			Object value = this.dataBlockJSON.get(propertyKey);
			
			DataBlockProperty dataBlockProperty = (DataBlockProperty) DataBlockProperty.PROPERTIES.get(propertyKey);
			if(dataBlockProperty == null) {
				throw new RuntimeException("Unknown Key is provided:"+propertyKey);
			}
			
			String methodName = dataBlockProperty.getMethodName();
			
			// Properties with a setter name receive the value as a string; the switch handles only
			// keys that have no setter name.
			if(methodName != null) {
				CommonUtils.fillMethod(this.dataBlockBean, methodName, dataBlockProperty.getDataType(), value.toString());
			} else {
				switch (propertyKey) {
				// Maps the names to codes: list -1, summary -2, sheet -3, card 1 and custom 0. A
				// name not allowed for this view keeps the previous code; for example, sheet on
				// view type 15 leaves it unchanged. Card keeps an existing card variant such as 19
				// when editing.
				case "layout_type":
					if(((String) value).equals("list") && !this.isDetailView && !isSpecialViewType) {
						layoutType = -1;
					} else if (((String) value).equals("summary") && (this.isDetailView || !isSpecialViewType)) {
						layoutType = -2;
					} else if (((String) value).equals("sheet") && !this.isDetailView && !isSpecialViewType) {
						layoutType = -3;
					} else if (((String) value).equals("card")) {
						if(this.isAdd || layoutType < 0) {
							layoutType = 1;
						} 
					} else if (((String) value).equals("custom")) {
						layoutType = 0;
					}
					
					this.dataBlockBean.setLayoutType(layoutType);
					break;
				case "device_display_type":
					if(((String) value).equals("list")) {
						this.dataBlockBean.setDisplayType(ViewConstants.DISPLAY_LIST);
					} else if(((String) value).equals("card")) {
						this.dataBlockBean.setDisplayType(ViewConstants.DISPLAY_CARD);
					} else if(((String) value).equals("auto")) {
						this.dataBlockBean.setDisplayType(ViewConstants.DISPLAY_AUTO);
					}
					break;
				case "number_of_freeze_columns":
					// Freeze columns are ignored for detail views, and the cast needs the JSON
					// value to be an integer.
					if(!this.isDetailView) {
						noOfFreezeColumns = ((Integer) value);
					}
					break;
				// Alignments are only collected here and are applied after the layout code has
				// been chosen.
				case "field_alignment":
					fieldAlignment = ((String) value);
					break;
				case "image_placement":
					imageAlignment = ((String) value);
					break;
				case "mapping_field_link_name":
					this.dataBlockBean.setRelatedFormComponentLabelName((String) value);
					break;
				case "datablock_title":
					this.dataBlockBean.setTitle((String) value);
					this.dataBlockBean.setIsTitleConfigured(true);
					break;
				// Only a true value changes the block type; false leaves FIELDSBLOCK on add, or
				// the existing type on edit.
				case "is_related_block":
					if((Boolean)value) {
						this.dataBlockBean.setBlockType(ViewConstants.RELATEDDATABLOCK);	
					}
					break;
				case "related_block_criteria":
					this.dataBlockBean.setRelatedBlockCriteria((String) value);
					break;
				// Either key replaces the whole field list, and the key iterated last wins if both
				// appear. Each name is resolved against formBean, which is the related form for
				// related blocks.
				case "datablock_fields":
				case "mapping_form_fields":
					JSONArray fieldsArray = (JSONArray) value;
					List<ViewComponentBean> dataBlockViewCompList = new ArrayList<ViewComponentBean>();
	
					for(int i=0;i<fieldsArray.length();i++) {
						String fieldName = fieldsArray.getString(i);
						ViewComponentBean viewComponentBean = ReportUtil.getDefaultViewComp(fieldName, this.viewBean, this.viewBean.getViewCompByLabelMap(), this.viewBean.getViewCompsList(), this.viewBean.getViewCompByLabelMap(), formBean);
						dataBlockViewCompList.add(viewComponentBean);
					}
					this.dataBlockBean.setFields(dataBlockViewCompList);
					break;
				}
			}
		}
		
		// Blocks without an identifier get datablock1.
		if(this.dataBlockBean.getBaseIdentifier() == null) {
			this.dataBlockBean.setBaseIdentifier("datablock1");
		}
		
		boolean isSheetReport = viewType == 6;
		boolean isLayoutTypeUpdated = existingLayoutType != layoutType;
		
		// Detail views skip layout reconciliation. An untitled block gets the title Overview,
		// while an untitled related block is marked as not having a configured title.
		if(this.isDetailView) {
			if(this.dataBlockBean.getTitle() == null) {
				if(this.dataBlockBean.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
					this.dataBlockBean.setIsTitleConfigured(false);
				} else {
					this.dataBlockBean.setTitle("Overview");					
				}
			}
		} else {
			// The grouped view types cannot keep a negative layout, so they fall back to card
			// layout 1.
			if(isSpecialViewType && layoutType < 0) {
				layoutType = 1;
			} else if(isLayoutTypeUpdated && (viewType == 1 || viewType == 3 || viewType == 9)) {
				// Switch the report type to match the chosen layout
				if(layoutType == -1 ) {
					if(!isSheetReport) {
						this.viewBean.setViewType(1);	
					}
				} else if(layoutType == -2) {
					this.viewBean.setViewType(3);
				} else if(layoutType >= 0) {
					this.viewBean.setViewType(9);
				}
			} else if(!(viewType == 1 || isSheetReport) || layoutType == -1) {
				if(viewType == 9 && (layoutType == -1 || layoutType == -2))  {
					layoutType = 1;
				} else if(viewType == 3) {
					layoutType = -2;
				}
			} else {
				layoutType = -1;	
			}
			
			this.dataBlockBean.setLayoutType(layoutType);
		}

		// For layouts other than list and summary, a pattern slot count that differs from the
		// field count calls for a re-layout. getFields must be non-null at this point.
		Boolean isFieldsCountMismatch = (layoutType != -1 && layoutType != -2) && (LayoutConstants.LayoutPatterns.getLayoutPatterns(layoutType).size() != this.dataBlockBean.getFields().size());
		
		// Recomputed because the reconciliation above may have changed the layout code.
		isLayoutTypeUpdated = existingLayoutType != layoutType;
		
		// Custom layout 0 is left exactly as given.
		if(layoutType != 0) {
			if(this.isAdd || isLayoutTypeUpdated || isFieldsCountMismatch) {
				setSuitableLayoutInfo(noOfFreezeColumns, fieldAlignment, imageAlignment);	
			}
			
			// Explicit options are applied after the automatic choice so that they override it.
			if(noOfFreezeColumns != null || fieldAlignment != null || imageAlignment != null) {
				updateLayoutInfo(noOfFreezeColumns, fieldAlignment, imageAlignment);
			}	
		}
		
		return this.dataBlockBean;
	}
	
	/**
	 * Turns explicit options into a layout code. A freeze count of 1 gives -4, 2 gives -5, and 0
	 * gives -3 on view type 6 or -1 elsewhere; any other count keeps the code. When a freeze count
	 * is given, the alignments are ignored.
	 */
	private void updateLayoutInfo(Integer noOfFreezeColumns, String fieldAlignment, String imageAlignment) {
		int layoutType = this.dataBlockBean.getLayoutType();
		
		if(noOfFreezeColumns != null) {
			if(noOfFreezeColumns == 1) {
				layoutType = -4;
			} else if(noOfFreezeColumns == 2) {
				layoutType = -5;
			} else if(noOfFreezeColumns == 0) {
				if(this.viewBean.getViewType() == 6) {
					layoutType = -3;
				} else {
					layoutType = -1;	
				}
			}
		} else {
			if(fieldAlignment != null) {
				// A result of -1 means there is no positioned variant, so the current code is
				// kept. Both alignment lookups start from the stored code, so when both return a
				// variant the image one wins.
				int newLayoutType = LayoutConstants.LayoutPatterns.getLayoutTypeBasedOnPosition(this.dataBlockBean.getLayoutType(), fieldAlignment); 
				
				layoutType = newLayoutType == -1 ? layoutType : newLayoutType;
			}
			
			if(imageAlignment != null) {
				int newLayoutType = LayoutConstants.LayoutPatterns.getLayoutTypeBasedOnPosition(this.dataBlockBean.getLayoutType(), imageAlignment); 
				
				layoutType = newLayoutType == -1 ? layoutType : newLayoutType;
			}
		}
		
		this.dataBlockBean.setLayoutType(layoutType);
	}
	
	/**
	 * Chooses a card layout from the kinds of fields present, then rebuilds the field list so that
	 * each pattern slot holds a fitting field.
	 */
	private void setSuitableLayoutInfo(Integer noOfFreezeColumns, String fieldAlignment, String imageAlignment) {
		Map<String, List<ViewComponentBean>> patternBasedFieldsMap = new HashMap<String, List<ViewComponentBean>>();

		List<ViewComponentBean> viewCompFields = this.dataBlockBean.getFields(), titleFields = new ArrayList<ViewComponentBean>(), descriptionFields = new ArrayList<ViewComponentBean>(), imageFields = new ArrayList<ViewComponentBean>(), tinyFields = new ArrayList<ViewComponentBean>();
		
		Boolean isImageFieldsPresent = false, isTitleFieldsPresent = false, isDescriptionFieldsPresent = false, isTinyFieldsPresent = false;
		
		// Each field falls into the first category it fits. Null and custom components are
		// skipped, and tiny-text fields are placed in both the tiny and title lists.
		for (ViewComponentBean viewCompField : viewCompFields) {
			if(viewCompField != null && !viewCompField.isCustomComponent()) {
				Integer fieldType = viewCompField.getComponentType();

				// AR fields are kept out of the title and description lists so that they reach the
				// image branch.
				if(!LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType) && fieldType != ZCDBFormField.ComponentType.AR.toValue()) {
					titleFields.add(viewCompField);
					isTitleFieldsPresent = true;
				} else if(!LayoutConstants.DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType) && fieldType != ZCDBFormField.ComponentType.AR.toValue()) {
					descriptionFields.add(viewCompField);
					isDescriptionFieldsPresent = true;
				} else if(fieldType == ZCDBFormField.ComponentType.IMAGE.toValue() || fieldType == ZCDBFormField.ComponentType.AR.toValue() || fieldType == ZCDBFormField.ComponentType.MULTI_IMAGE.toValue()) {
					imageFields.add(viewCompField);
					isImageFieldsPresent = true;
				} else if(LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType)) {
					tinyFields.add(viewCompField);
					titleFields.add(viewCompField);
					isTinyFieldsPresent = true;
				}
			}							
		}
		
		// After these two calls both lists hold every title and tiny field, with duplicates.
		// Example: title field A and tiny field B give title [A,B] and tiny [B], then tiny [B,A,B]
		// and title [A,B,B,A,B].
		tinyFields.addAll(titleFields);
		titleFields.addAll(tinyFields);
		
		// Title fields are added as fallback candidates for description slots.
		descriptionFields.addAll(titleFields);

		// Pattern keys: title, description, image and tiny text
		patternBasedFieldsMap.put("T", titleFields);		
		patternBasedFieldsMap.put("D", descriptionFields);
		patternBasedFieldsMap.put("I", imageFields);
		patternBasedFieldsMap.put("TT", tinyFields);

		int layoutType = this.dataBlockBean.getLayoutType();

		// Only non-negative layout codes are chosen again; list, summary, sheet and other negative
		// codes are left unchanged.
		if(layoutType >= 0) {
			// Image fields take priority. With a title-plus-tiny count above 2 the code is 19 to
			// 22, and otherwise 7 to 10, with right, top or bottom choosing the variant. Because
			// of the duplicates, a single title field already counts 2 + 1 = 3.
			if(isImageFieldsPresent) {
				if((isTitleFieldsPresent || isTinyFieldsPresent) && (titleFields.size() + tinyFields.size() > 2)) {
					layoutType = 19;
					
					if(imageAlignment != null) {
						if("right".equals(imageAlignment)) {
							layoutType = 20;
						} else if("top".equals(imageAlignment)) {
							layoutType = 21;
						} else if("bottom".equals(imageAlignment)) {
							layoutType = 22;
						}
					}
				} else {
					layoutType = 7;
					
					if(imageAlignment != null) {
						if("right".equals(imageAlignment)) {
							layoutType = 8;
						} else if("top".equals(imageAlignment)) {
							layoutType = 9;
						} else if("bottom".equals(imageAlignment)) {
							layoutType = 10;
						}
					}
				}
			} else if(isDescriptionFieldsPresent) {
				// Device type 1 uses codes 4 to 6 or 1 to 3, chosen by field alignment. Other
				// devices use 35 when there are many text fields, or else 1 to 3.
				if(deviceType == 1) {
					if((isTitleFieldsPresent || isTinyFieldsPresent) && (titleFields.size() + tinyFields.size() > 2)) {
						layoutType = 4;
						
						if(fieldAlignment != null) {
							if("center".equals(fieldAlignment)) {
								layoutType = 5;
							} else if("right".equals(fieldAlignment)) {
								layoutType = 6;
							}
						}
					} else {
						layoutType = 1;
						
						if(fieldAlignment != null) {
							if("center".equals(fieldAlignment)) {
								layoutType = 2;
							} else if("right".equals(fieldAlignment)) {
								layoutType = 3;
							}
						}
					}					
				} else {
					if((isTitleFieldsPresent || isTinyFieldsPresent) && (titleFields.size() + tinyFields.size() > 2)) {
						layoutType = 35;						
					} else {
						layoutType = 1;
						
						if(fieldAlignment != null) {
							if("center".equals(fieldAlignment)) {
								layoutType = 2;
							} else if("right".equals(fieldAlignment)) {
								layoutType = 3;
							}
						}
					}
				}
			} else if(deviceType == 1) {
				if(viewCompFields.size() > 2) {
					layoutType = 4;
				} else {
					layoutType = 1;
				}
			} else {
				layoutType = 31;
			}

			// Device types 2 and 3 on view types 2 and 15 override every choice above with 1, 2 or
			// 3, chosen by field alignment.
			if((deviceType == 2 || deviceType == 3) && (viewBean.getViewType() == 2 || viewBean.getViewType() == 15)) {
				layoutType = 1;
				
				if("center".equals(fieldAlignment)) {
					layoutType = 2;
				} else if("right".equals(fieldAlignment)) {
					layoutType = 3;
				}
			}

			List<String> participatedFieldNames = new ArrayList<String>();
			List<ViewComponentBean> layoutBasedViewCompFields = new ArrayList<ViewComponentBean>();

			// Device type 1 uses the full patterns and other devices use the preview patterns.
			List<String> previewPatterns = deviceType == 1 ? LayoutConstants.LayoutPatterns.getLayoutPatterns(layoutType) : LayoutConstants.LayoutPatterns.getLayoutPreviewPatterns(layoutType);

			Integer matchedFieldsCount = 0;

			// Slot i is filled from the candidate list for its pattern, skipping fields already
			// used, matched by complete link name. Slots past the field count get no entry, and
			// fields beyond the slot count are dropped.
			for(int previewPatternIndex = 0; previewPatternIndex < previewPatterns.size(); previewPatternIndex++) {
				if(viewCompFields.size() >= previewPatternIndex + 1) {
					ViewComponentBean viewCompField = viewCompFields.get(previewPatternIndex);
					
					String pattern = previewPatterns.get(previewPatternIndex);

					// A null field at this position leaves its slot out of the new list entirely.
					if(viewCompField != null) {
						boolean isMatchedField = false;
						
						List<ViewComponentBean> patternBasedFields = patternBasedFieldsMap.get(pattern);
						
						for (int i = 0; i < patternBasedFields.size(); i++) {
							ViewComponentBean layoutBasedDataBlockField = patternBasedFields.get(i);
							
							if(layoutBasedDataBlockField != null && !layoutBasedDataBlockField.isCustomComponent() && !participatedFieldNames.contains(layoutBasedDataBlockField.getCompleteLinkName())) {
								Integer fieldType = layoutBasedDataBlockField.getComponentType();

								// Because && binds tighter than ||, a tiny-text field matches any
								// pattern, including D and I, before the pattern-specific checks.
								if(LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType) || pattern.equals("T") && !LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType) ) {								
									isMatchedField = true;
									viewCompField = layoutBasedDataBlockField;															
								} else if(pattern.equals("D")) {
									if(isDescriptionFieldsPresent && LayoutConstants.DESCRIPTION_INCLUDE_FIELDS.contains(fieldType)) {															
										isMatchedField = true;
										viewCompField = layoutBasedDataBlockField;
									} else if(!isDescriptionFieldsPresent && !LayoutConstants.DESCRIPTION_EXCLUDE_FIELDS.contains(fieldType)) {
										isMatchedField = true;
										viewCompField = layoutBasedDataBlockField;
									}
								} else if(pattern.equals("I") && (fieldType == ZCDBFormField.ComponentType.IMAGE.toValue() || fieldType == ZCDBFormField.ComponentType.AR.toValue() || fieldType == ZCDBFormField.ComponentType.MULTI_IMAGE.toValue())) {
									isMatchedField = true;
									viewCompField = layoutBasedDataBlockField;	
								} else if(pattern.equals("TT") && LayoutConstants.TINY_TEXT_INCLUDE_FIELDS.contains(fieldType) || !LayoutConstants.TEXT_EXCLUDE_FIELDS.contains(fieldType) && (pattern.equals("T") || pattern.equals("TT"))) {
									isMatchedField = true;
									viewCompField = layoutBasedDataBlockField;	
								} 
								
								if(isMatchedField) {
									// The sequence number is the slot position, counted from 1.
									viewCompField.setSeqNo(previewPatternIndex + 1);
									break;
								}
							}
						}
						
						if(isMatchedField) {
							layoutBasedViewCompFields.add(viewCompField);
							participatedFieldNames.add(viewCompField.getCompleteLinkName());
							matchedFieldsCount++;
						} else {
							// An unmatched slot gets an empty ViewComponentBean, so later slots
							// keep their positions.
							layoutBasedViewCompFields.add(new ViewComponentBean());
						}
					}
				}
			}

			// If no slot matched, the bean keeps its previous layout and fields.
			if(matchedFieldsCount != 0) {
				this.dataBlockBean.setLayoutType(layoutType);
				this.dataBlockBean.setFields(layoutBasedViewCompFields);	
			}
		}
	}
}
