package com.zoho.creator.designstudio.face.templates.editor;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;
import java.util.HashMap;
import java.util.Map;

/**
 * Template class whose methods build text, mostly CSS declarations and markup, from FaceValue
 * arguments. Each method reads its arguments by position, and any argument that isn't passed keeps
 * its empty default.
 */
public class content implements FaceTemplate {

	FaceValue content;

	/**
	 * Emits flex-direction, the alignment properties and flex-wrap for the flex settings in the
	 * first argument, in that order.
	 */
	public String generateFlexProperties(FaceValue ...values) {
		FaceValue content = new FaceValue(new HashMap());
		Map<String, FaceValue> localScope = new HashMap<String, FaceValue>();
		FaceValue flex = new FaceValue();
		StringBuilder builder = new StringBuilder();
		StringBuilder output = new StringBuilder();
		if (values.length>0) {
			flex = values[0];
		}
		builder.append("\n    ");
		builder.append(addStylePropertyIfExists(new FaceValue("flex-direction"),new FaceValue(flex.get("direction"))));
		builder.append("\n    ");
		builder.append(generateAlignAndJustifyProperty(flex));
		builder.append("\n    ");
		builder.append(addStylePropertyIfExists(new FaceValue("flex-wrap"),new FaceValue(flex.get("wrap"))));
		builder.append("\n");
		return builder.toString();
	}
	// Renders one content element by dispatching to the include template for its type.
	public String contentMacro(FaceValue ...values) {
		FaceValue scope = new FaceValue(new HashMap());
		Map<String, FaceValue> localScope = new HashMap<String, FaceValue>();
		FaceValue elementId = new FaceValue();
		FaceValue contentElements = new FaceValue();
		FaceValue context = new FaceValue();
		FaceValue model = new FaceValue();
		FaceValue element = new FaceValue();
		StringBuilder builder = new StringBuilder();
		StringBuilder output = new StringBuilder();
		if (values.length>0) {
			elementId = values[0];
		}
		if (values.length>1) {
			// The second argument is stored in the field content, not in a local. A later call
			// with fewer than two arguments reads whatever an earlier call stored there.
			content = values[1];
		}
		if (values.length>2) {
			context = values[2];
		}
		builder.append("\n\n  \t");
		contentElements = new FaceValue(content.get("elements"));
		builder.append("\n  \t");
		// The element's model is looked up in content.elements by elementId. The rest of the
		// method reads everything from this model.
		model = new FaceValue(contentElements.get(elementId));
		builder.append("\n    ");
		element = new FaceValue("");
		builder.append("\n\n    ");
		// element stays the empty string unless model.element tests true under parseBooleanValue.
		// Only then does it take that value.
		if (new FaceValue(model.get("element")).parseBooleanValue()) {
			builder.append("\n        ");
			element = new FaceValue(model.get("element"));
			builder.append("\n    ");
		}
		builder.append("\n\n    ");
		if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("canvas"))) {
			builder.append("\n\n        ");
			// All five variables go into one map so the include can read them and replace or
			// remove them. Only one branch runs per call, so the map never carries values left
			// over from another type.
			localScope.put("elementId", elementId);
			localScope.put("contentElements", contentElements);
			localScope.put("context", context);
			localScope.put("model", model);
			localScope.put("element", element);
			builder.append($inc_$_contentcanvas_zs__7(localScope));
			// read the scope back after the include
			elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
			contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
			context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
			model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
			element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
			builder.append("\n\n    ");
		} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("xycoordinates"))) {
			builder.append("\n\n        ");
			localScope.put("elementId", elementId);
			localScope.put("contentElements", contentElements);
			localScope.put("context", context);
			localScope.put("model", model);
			localScope.put("element", element);
			builder.append($inc_$_contentxycoordinates_zs__7(localScope));
			elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
			contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
			context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
			model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
			element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
			builder.append("    \n\n    ");
		} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("heading"))) {
			builder.append("\n\n        ");
			localScope.put("elementId", elementId);
			localScope.put("contentElements", contentElements);
			localScope.put("context", context);
			localScope.put("model", model);
			localScope.put("element", element);
			builder.append($inc_$_contentheading_zs__7(localScope));
			elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
			contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
			context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
			model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
			element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
			builder.append("\n\n    ");
		} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("image"))) {
			builder.append("\n    \n        ");
			localScope.put("elementId", elementId);
			localScope.put("contentElements", contentElements);
			localScope.put("context", context);
			localScope.put("model", model);
			localScope.put("element", element);
			builder.append($inc_$_contentimage_zs__7(localScope));
			elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
			contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
			context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
			model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
			element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
			builder.append("\n    \n    ");
		} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("icon"))) {
			builder.append("\n\n        ");
			localScope.put("elementId", elementId);
			localScope.put("contentElements", contentElements);
			localScope.put("context", context);
			localScope.put("model", model);
			localScope.put("element", element);
			builder.append($inc_$_contenticon_zs__7(localScope));
			elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
			contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
			context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
			model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
			element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
			builder.append("\n\n    ");
		} else if (!new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("horizontal_flex"))
				&& !new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("vertical_flex"))) {
			if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("menu"))) {
				builder.append("\n\n        ");
				localScope.put("elementId", elementId);
				localScope.put("contentElements", contentElements);
				localScope.put("context", context);
				localScope.put("model", model);
				localScope.put("element", element);
				builder.append($inc_$_contentmenu_zs__7(localScope));
				elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
				contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
				context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
				model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
				element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
				builder.append("\n\n    ");
			} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("menu_item"))) {
				builder.append("\n\n        ");
				localScope.put("elementId", elementId);
				localScope.put("contentElements", contentElements);
				localScope.put("context", context);
				localScope.put("model", model);
				localScope.put("element", element);
				builder.append($inc_$_contentmenuitem_zs__7(localScope));
				elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
				contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
				context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
				model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
				element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
				builder.append("\n    \n    ");
			} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("signin"))) {
				builder.append("\n\n        ");
				localScope.put("elementId", elementId);
				localScope.put("contentElements", contentElements);
				localScope.put("context", context);
				localScope.put("model", model);
				localScope.put("element", element);
				builder.append($inc_$_contentsignin_zs__7(localScope));
				elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
				contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
				context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
				model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
				element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
				builder.append("\n\n    ");
			} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("signup"))) {
				builder.append("\n    \n        ");
				localScope.put("elementId", elementId);
				localScope.put("contentElements", contentElements);
				localScope.put("context", context);
				localScope.put("model", model);
				localScope.put("element", element);
				builder.append($inc_$_contentsignup_zs__7(localScope));
				elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
				contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
				context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
				model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
				element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
				builder.append("\n    \n    ");
			} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("forgot_password"))) {
				builder.append("\n    \n        ");
				localScope.put("elementId", elementId);
				localScope.put("contentElements", contentElements);
				localScope.put("context", context);
				localScope.put("model", model);
				localScope.put("element", element);
				builder.append($inc_$_contentforgotpassword_zs__7_14(localScope));
				elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
				contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
				context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
				model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
				element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
				builder.append("\n\n    ");
			} else if (new FaceFilters(new FaceValue(model.get("type"))).equalExp(new FaceValue("create_password"))) {
				builder.append("\n    \n        ");
				localScope.put("elementId", elementId);
				localScope.put("contentElements", contentElements);
				localScope.put("context", context);
				localScope.put("model", model);
				localScope.put("element", element);
				builder.append($inc_$_contentcreatepassword_zs__7_14(localScope));
				elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
				contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
				context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
				model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
				element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
				builder.append("\n  \t");
			}
		} else  {
			builder.append("\n\n        ");
			localScope.put("elementId", elementId);
			localScope.put("contentElements", contentElements);
			localScope.put("context", context);
			localScope.put("model", model);
			localScope.put("element", element);
			builder.append($inc_$_contentflexelement_zs__7_12(localScope));
			elementId = localScope.containsKey("elementId") ? localScope.get("elementId") : new FaceValue();
			contentElements = localScope.containsKey("contentElements") ? localScope.get("contentElements") : new FaceValue();
			context = localScope.containsKey("context") ? localScope.get("context") : new FaceValue();
			model = localScope.containsKey("model") ? localScope.get("model") : new FaceValue();
			element = localScope.containsKey("element") ? localScope.get("element") : new FaceValue();
			builder.append("\n    \n    ");
		}
		builder.append("\n\n");
		return builder.toString();
	}
	/**
	 * Arguments are model, theme, position, context, in that order. position comes before context
	 * even though context is the one tested first.
	 */
	public String pluginElementStateStyleMacro(FaceValue ...values) {
		FaceValue content = new FaceValue(new HashMap());
		Map<String, FaceValue> localScope = new HashMap<String, FaceValue>();
		FaceValue model = new FaceValue();
		FaceValue theme = new FaceValue();
		FaceValue element = new FaceValue();
		FaceValue context = new FaceValue();
		FaceValue position = new FaceValue();
		StringBuilder builder = new StringBuilder();
		StringBuilder output = new StringBuilder();
		if (values.length>0) {
			model = values[0];
		}
		if (values.length>1) {
			theme = values[1];
		}
		if (values.length>2) {
			position = values[2];
		}
		if (values.length>3) {
			context = values[3];
		}
		builder.append("\n    ");
		// Extra declarations are emitted only for the idle context, and only for the heading,
		// image and flex positions. Other positions add nothing here.
		if (new FaceFilters(context).equalExp(new FaceValue("idle"))) {
			builder.append("\n        ");
			if (new FaceFilters(position).equalExp(new FaceValue("heading"))) {
				builder.append("\n            display:flex;\n        ");
			} else if (new FaceFilters(position).equalExp(new FaceValue("image"))) {
				builder.append("\n            overflow:hidden;\n        ");
			} else if ((new FaceFilters(position).equalExp(new FaceValue("horizontal_flex"))) || (new FaceFilters(position).equalExp(new FaceValue("vertical_flex")))) {
				builder.append("\n            overflow: auto;\n        ");
			}
			builder.append("\n    ");
		}
		builder.append("\n\n    ");
		// The plugin styles are appended after the state-specific lines. In CSS a later
		// declaration of the same property overrides an earlier one.
		output.append(pluginStyleMacro(model,theme,element));
		builder.append(output.toString());
		builder.append("\n");
		return builder.toString();
	}
	/**
	 * Turns flex.align_items and flex.direction into justify-content, align-items and
	 * align-content declarations.
	 */
	public String generateAlignAndJustifyProperty(FaceValue ...values) {
		FaceValue content = new FaceValue(new HashMap());
		Map<String, FaceValue> localScope = new HashMap<String, FaceValue>();
		FaceValue alignItems = new FaceValue();
		FaceValue flex = new FaceValue();
		FaceValue direction = new FaceValue();
		StringBuilder builder = new StringBuilder();
		StringBuilder output = new StringBuilder();
		if (values.length>0) {
			flex = values[0];
		}
		builder.append("\n    ");
		// Only an align_items that differs from the empty string produces declarations. Otherwise
		// the method returns just the surrounding newlines.
		if (new FaceFilters(new FaceValue(flex.get("align_items"))).notEqualExp(new FaceValue(""))) {
			builder.append("\n        ");
			FaceValue align = new FaceValue("");
			builder.append("\n        ");
			FaceValue justify = new FaceValue("");
			builder.append("\n        ");
			// Each key names a spot in a 3x3 grid. align holds the horizontal part (Left is
			// flex-start, Right is flex-end) and justify holds the vertical part (top is
			// flex-start, bottom is flex-end). Which CSS property gets which is decided after the
			// mapping, from the direction.
			if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("topLeft"))) {
				builder.append("\n            ");
				align = new FaceValue("flex-start");
				builder.append("\n            ");
				justify = new FaceValue("flex-start");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("top"))) {
				builder.append("\n            ");
				align = new FaceValue("center");
				builder.append("\n            ");
				justify = new FaceValue("flex-start");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("topRight"))) {
				builder.append("\n            ");
				align = new FaceValue("flex-end");
				builder.append("\n            ");
				justify = new FaceValue("flex-start");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("left"))) {
				builder.append("\n            ");
				align = new FaceValue("flex-start");
				builder.append("\n            ");
				justify = new FaceValue("center");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("center"))) {
				builder.append("\n            ");
				align = new FaceValue("center");
				builder.append("\n            ");
				justify = new FaceValue("center");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("right"))) {
				builder.append("\n            ");
				align = new FaceValue("flex-end");
				builder.append("\n            ");
				justify = new FaceValue("center");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("bottomLeft"))) {
				builder.append("\n            ");
				align = new FaceValue("flex-start");
				builder.append("\n            ");
				justify = new FaceValue("flex-end");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("bottom"))) {
				builder.append("\n            ");
				align = new FaceValue("center");
				builder.append("\n            ");
				justify = new FaceValue("flex-end");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("bottomRight"))) {
				builder.append("\n            ");
				align = new FaceValue("flex-end");
				builder.append("\n            ");
				justify = new FaceValue("flex-end");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("edgeToEdge"))) {
				builder.append("\n            ");
				align = new FaceValue("space-between");
				builder.append("\n            ");
				justify = new FaceValue("center");
				builder.append("\n        ");
			} else if (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("equalSplit"))) {
				builder.append("\n            ");
				align = new FaceValue("space-evenly");
				builder.append("\n            ");
				justify = new FaceValue("center");
				builder.append("\n        ");
			}
			builder.append("\n\n        ");
			// Only the exact direction "row" takes this branch. Any other direction, including
			// none, uses the column mapping below. edgeToEdge and equalSplit always take this
			// branch, so their space-between or space-evenly value lands on justify-content in
			// every direction.
			if ((new FaceFilters(new FaceValue(flex.get("direction"))).equalExp(new FaceValue("row"))) || (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("edgeToEdge"))) || (new FaceFilters(new FaceValue(flex.get("align_items"))).equalExp(new FaceValue("equalSplit")))) {
				builder.append("\n            ");
				// Row mapping. For topRight with direction row this gives justify-content flex-end
				// and align-items flex-start. With any other direction the same key gives
				// justify-content flex-start and align-items flex-end.
				builder.append(addStylePropertyIfExists(new FaceValue("justify-content"),align));
				builder.append("\n            ");
				builder.append(addStylePropertyIfExists(new FaceValue("align-items"),justify));
				builder.append("\n            ");
				builder.append(addStylePropertyIfExists(new FaceValue("align-content"),justify));
				builder.append("\n        ");
			} else  {
				builder.append("\n            ");
				builder.append(addStylePropertyIfExists(new FaceValue("justify-content"),justify));
				builder.append("\n            ");
				builder.append(addStylePropertyIfExists(new FaceValue("align-items"),align));
				builder.append("\n            ");
				builder.append(addStylePropertyIfExists(new FaceValue("align-content"),align));
				builder.append("\n        ");
			}
			builder.append("\n    ");
		}
		builder.append("\n");
		return builder.toString();
	}

}
