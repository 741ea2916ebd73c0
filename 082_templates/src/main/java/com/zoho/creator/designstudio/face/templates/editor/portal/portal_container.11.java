package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Template for portal containers. Each public method renders one macro, reads its arguments by
 * position, and treats any missing trailing argument as an empty value.
 */
public class portal_container implements FaceTemplate{
	/**
	 * Args: element data, then layout mode. Returns column classes plus zc-no-shrink for flex
	 * elements, or only whitespace when the element has no flex style.
	 */
	public String generateMobileResponsiveClassesForElement(FaceValue... args)
	{
		FaceValue _$_container = new FaceValue(new HashMap());
		Map<String, FaceValue> _$_context = new HashMap();
		FaceValue _$_layoutMode = new FaceValue();
		FaceValue _$_elementData = new FaceValue();
		StringBuilder _$_outputCode = new StringBuilder();
		StringBuilder _$_performanceAnalysisHelperStrBuilder = new StringBuilder();
		if (args.length > 0) {
			_$_elementData = args[0];
		}
		if (args.length > 1) {
			_$_layoutMode = args[1];
		}
		_$_outputCode.append("\n    ");
		// Each level is checked before the next one is read, so a missing element, style or flex
		// value gives only whitespace.
		if ((_$_elementData.parseBooleanValue()) && (new FaceValue(_$_elementData.get("element")).parseBooleanValue()) && (new FaceValue(_$_elementData.get("element").get("style")).parseBooleanValue()) && (new FaceValue(_$_elementData.get("element").get("style").get("flex")).parseBooleanValue()))
		{
			_$_outputCode.append("\n        ");
			// Column classes are added only for a wrapping row in live mode. A direction other
			// than row, a wrap of "nowrap", or any other layout mode skips them.
			if (
					((new FaceFilters(new FaceValue(_$_elementData.get("element").get("style").get("flex").get("direction"))).equalExp(new FaceValue("row"))) && ((new FaceFilters(new FaceValue(_$_elementData.get("element").get("style").get("flex").get("wrap"))).notEqualExp(new FaceValue("nowrap"))) && ((new FaceFilters(_$_layoutMode).equalExp(new FaceValue("live")))))) 
					)
			{
				_$_outputCode.append("\n            ");
				// Starts at 0, so a container with no child elements gets no column class.
				FaceValue _$_columnSize = new FaceValue(Integer.valueOf(0));
				_$_outputCode.append("\n            ");
				if (new FaceValue(_$_elementData.get("elements")).parseBooleanValue())
				{
					_$_outputCode.append("\n                ");
					_$_columnSize = new FaceFilters(new FaceValue(_$_elementData.get("elements"))).length(new FaceValue[0]).toFaceValue();
					_$_outputCode.append("\n            ");
				}
				_$_outputCode.append("\n            ");
				// One child takes the full width at both breakpoints. Two or more children share a
				// medium row at half width each and still stack at small width. For example, 3
				// children give " zc-col-md-6 zc-col-sm-12 ".
				if (new FaceFilters(_$_columnSize).equalExp(new FaceValue(Integer.valueOf(1))))
				{
					_$_outputCode.append(" zc-col-md-12 zc-col-sm-12 ");
				}
				else if (new FaceFilters(_$_columnSize).gtExp(new FaceValue(Integer.valueOf(1))))
				{
					_$_outputCode.append(" zc-col-md-6 zc-col-sm-12 ");
				}
				_$_outputCode.append("\n        ");
			}
			// Emitted for every flex element, whether or not a column class was added above.
			_$_outputCode.append("\n        zc-no-shrink\n    ");
		}
		_$_outputCode.append("\n");
		return _$_outputCode.toString();
	}
	/**
	 * Arg: content. Flattens it into a single line of text.
	 */
	public String trimContent(FaceValue... args)
	{
		FaceValue _$_container = new FaceValue(new HashMap());
		Map<String, FaceValue> _$_context = new HashMap();
		FaceValue _$_content = new FaceValue();
		StringBuilder _$_outputCode = new StringBuilder();
		StringBuilder _$_performanceAnalysisHelperStrBuilder = new StringBuilder();
		if (args.length > 0) {
			_$_content = args[0];
		}
		// The order matters. Newlines become spaces before the double-space pass, so a space next
		// to a newline becomes a double space and is dropped with it. Tabs are removed, not
		// replaced.
		_$_outputCode.append(new FaceFilters(_$_content).trim(new FaceValue[0]).replace(new FaceValue[]{new FaceValue("\n"), new FaceValue(" ")}).replace(new FaceValue[]{new FaceValue("\t"), new FaceValue("")}).replace(new FaceValue[]{new FaceValue("  "), new FaceValue("")}).toFaceValue());
		return _$_outputCode.toString(); }
	/**
	 * Args: events map, then layout mode. Handlers are rendered only in live mode and only for
	 * events that have a value.
	 */
	public String eventsMacro(FaceValue... args) {
		FaceValue _$_container = new FaceValue(new HashMap());
		Map<String, FaceValue> _$_context = new HashMap();
		FaceValue _$_events = new FaceValue();
		FaceValue _$_layoutMode = new FaceValue();
		StringBuilder _$_outputCode = new StringBuilder();
		StringBuilder _$_performanceAnalysisHelperStrBuilder = new StringBuilder();
		if (args.length > 0) {
			_$_events = args[0];
		}
		if (args.length > 1) {
			_$_layoutMode = args[1];
		}
		_$_outputCode.append("\n  ");
		// Outside live mode no handler is rendered, even when events are set.
		if ((_$_events.parseBooleanValue()) && (new FaceFilters(_$_layoutMode).equalExp(new FaceValue("live")))) {
			_$_outputCode.append("\n\n    ");
			// The handlers are always emitted in this fixed order: onclick, ondblclick,
			// onmouseenter, onmouseleave, onmouseover, onmouseout. The order does not follow the
			// events map.
			if (new FaceValue(_$_events.get("onclick")).parseBooleanValue())
			{
				_$_outputCode.append(" \n        ");
				_$_outputCode.append(eventActionMacro(new FaceValue(_$_events.get("onclick")),new FaceValue("onclick")).toString());
				_$_outputCode.append("\n    ");
			}
			_$_outputCode.append("\n    ");
			if (new FaceValue(_$_events.get("ondblclick")).parseBooleanValue())
			{
				_$_outputCode.append(" \n        ");
				_$_outputCode.append(eventActionMacro(new FaceValue(_$_events.get("ondblclick")),new FaceValue("ondblclick")).toString());
				_$_outputCode.append("\n    ");
			}
			_$_outputCode.append("\n    ");
			if (new FaceValue(_$_events.get("onmouseenter")).parseBooleanValue())
			{
				_$_outputCode.append(" \n        ");
				_$_outputCode.append(eventActionMacro(new FaceValue(_$_events.get("onmouseenter")),new FaceValue("onmouseenter")).toString());
				_$_outputCode.append("\n    ");
			}
			_$_outputCode.append("\n    ");
			if (new FaceValue(_$_events.get("onmouseleave")).parseBooleanValue())
			{
				_$_outputCode.append(" \n        ");
				_$_outputCode.append(eventActionMacro(new FaceValue(_$_events.get("onmouseleave")),new FaceValue("onmouseleave")).toString());
				_$_outputCode.append("\n    ");
			}
			_$_outputCode.append("\n    ");
			if (new FaceValue(_$_events.get("onmouseover")).parseBooleanValue())
			{
				_$_outputCode.append(" \n        ");
				_$_outputCode.append(eventActionMacro(new FaceValue(_$_events.get("onmouseover")),new FaceValue("onmouseover")).toString());
				_$_outputCode.append("\n    ");
			}
			_$_outputCode.append("\n    ");
			if (new FaceValue(_$_events.get("onmouseout")).parseBooleanValue())
			{
				_$_outputCode.append(" \n        ");
				_$_outputCode.append(eventActionMacro(new FaceValue(_$_events.get("onmouseout")),new FaceValue("onmouseout")).toString());
				_$_outputCode.append("\n    ");
			}
			_$_outputCode.append("\n\n  ");
		}
		_$_outputCode.append("\n\n");
		return _$_outputCode.toString(); }
	/**
	 * Args: style, plugin name, style state. Only "field", "button" and "color" render an include.
	 * Any other name, or an empty style or name, gives only whitespace.
	 */
	public String pluginIAMStyleMacro(FaceValue... args) {
		FaceValue _$_container = new FaceValue(new HashMap());
		Map<String, FaceValue> _$_context = new HashMap();
		FaceValue _$_styleState = new FaceValue();
		FaceValue _$_pluginName = new FaceValue();
		FaceValue _$_style = new FaceValue();
		StringBuilder _$_outputCode = new StringBuilder();
		StringBuilder _$_performanceAnalysisHelperStrBuilder = new StringBuilder();
		if (args.length > 0) {
			_$_style = args[0];
		}
		if (args.length > 1) {
			_$_pluginName = args[1];
		}
		if (args.length > 2) {
			_$_styleState = args[2];
		}
		_$_outputCode.append("\n   \n    ");
		if ((_$_style.parseBooleanValue()) && (_$_pluginName.parseBooleanValue())) {
			_$_outputCode.append("\n        ");
			if (new FaceFilters(_$_pluginName).equalExp(new FaceValue("field"))) {
				_$_outputCode.append("\n\n            ");
				// The include reads its inputs from the context under these key names, so renaming
				// a key here breaks the included template.
				_$_context.put("styleProperty", _$_styleState);
				_$_context.put("pluginName", _$_pluginName);
				_$_context.put("elementStyle", _$_style);
				_$_outputCode.append(this.$inc_$_plugin_iam_field(_$_context));
				// Values are read back after the include in case it changed them. A key the
				// include removed resets the local to an empty value.
				_$_styleState = _$_context.containsKey("styleProperty") ? _$_context.get("styleProperty") : new FaceValue();
				_$_pluginName = _$_context.containsKey("pluginName") ? _$_context.get("pluginName") : new FaceValue();
				_$_style = _$_context.containsKey("elementStyle") ? _$_context.get("elementStyle") : new FaceValue();
				_$_outputCode.append("\n\n        ");
			} else if (new FaceFilters(_$_pluginName).equalExp(new FaceValue("button"))) {
				_$_outputCode.append("\n\n            ");
				_$_context.put("styleProperty", _$_styleState);
				_$_context.put("pluginName", _$_pluginName);
				_$_context.put("elementStyle", _$_style);
				_$_outputCode.append(this.$inc_$_plugin_iam_button(_$_context));
				_$_styleState = _$_context.containsKey("styleProperty") ? _$_context.get("styleProperty") : new FaceValue();
				_$_pluginName = _$_context.containsKey("pluginName") ? _$_context.get("pluginName") : new FaceValue();
				_$_style = _$_context.containsKey("elementStyle") ? _$_context.get("elementStyle") : new FaceValue();
				_$_outputCode.append("\n\n        ");
			} else if (new FaceFilters(_$_pluginName).equalExp(new FaceValue("color"))) {
				_$_outputCode.append("\n            \n            ");
				_$_context.put("styleProperty", _$_styleState);
				_$_context.put("pluginName", _$_pluginName);
				_$_context.put("elementStyle", _$_style);
				_$_outputCode.append(this.$inc_$_plugin_iam_color(_$_context));
				_$_styleState = _$_context.containsKey("styleProperty") ? _$_context.get("styleProperty") : new FaceValue();
				_$_pluginName = _$_context.containsKey("pluginName") ? _$_context.get("pluginName") : new FaceValue();
				_$_style = _$_context.containsKey("elementStyle") ? _$_context.get("elementStyle") : new FaceValue();
				_$_outputCode.append("\n\n        ");
			}
			_$_outputCode.append("\n    ");
		}
		_$_outputCode.append("\n");
		return _$_outputCode.toString(); }
	/**
	 * Args: element data, then element. Returns "zc-col-common" or an empty string, padded with
	 * whitespace.
	 */
	public String generateFillPropertyClassesForFlexElements(FaceValue... args) {
		FaceValue _$_container = new FaceValue(new HashMap());
		Map<String, FaceValue> _$_context = new HashMap();
		FaceValue _$_element = new FaceValue();
		FaceValue _$_elementData = new FaceValue();
		StringBuilder _$_outputCode = new StringBuilder();
		StringBuilder _$_performanceAnalysisHelperStrBuilder = new StringBuilder();
		if (args.length > 0) {
			_$_elementData = args[0];
		}
		if (args.length > 1) {
			_$_element = args[1];
		}
		_$_outputCode.append("\n    ");
		FaceValue _$_fillClass = new FaceValue("");
		_$_outputCode.append("\n    ");
		if ((_$_element.parseBooleanValue()) && (new FaceValue(_$_element.get("element")).parseBooleanValue()) && (new FaceValue(_$_element.get("element").get("style")).parseBooleanValue()) && (new FaceValue(_$_element.get("element").get("style").get("flex")).parseBooleanValue())) {
			_$_outputCode.append("\n        ");
			// Fill applies along the main axis only. Width fill-content counts for a row, and
			// height fill-content counts for a column.
			if (((new FaceFilters(new FaceValue(_$_elementData.get("layout").get("width").get("unit"))).equalExp(new FaceValue("fill-content"))) && (new FaceFilters(new FaceValue(_$_element.get("element").get("style").get("flex").get("direction"))).equalExp(new FaceValue("row")))) || ((new FaceFilters(new FaceValue(_$_elementData.get("layout").get("height").get("unit"))).equalExp(new FaceValue("fill-content"))) && (new FaceFilters(new FaceValue(_$_element.get("element").get("style").get("flex").get("direction"))).equalExp(new FaceValue("column"))))) {
				_$_outputCode.append("\n            ");
				_$_fillClass = new FaceValue("zc-col-common");
				_$_outputCode.append("\n        ");
			}
			_$_outputCode.append("\n    ");
		}
		_$_outputCode.append("\n    ");
		_$_outputCode.append(_$_fillClass);
		_$_outputCode.append("\n");
		return _$_outputCode.toString(); }
	/**
	 * Args: element data, style, unique id, id, state. Only the style, unique id and state affect
	 * the output.
	 */
	public String generateCSSForListElement(FaceValue... args) {
		FaceValue _$_container = new FaceValue(new HashMap());
		Map<String, FaceValue> _$_context = new HashMap();
		FaceValue _$_state = new FaceValue();
		FaceValue _$_style = new FaceValue();
		FaceValue _$_uniqueId = new FaceValue();
		FaceValue _$_defaultStyle = new FaceValue();
		FaceValue padding = new FaceValue();
		FaceValue _$_styleData = new FaceValue();
		StringBuilder _$_outputCode = new StringBuilder();
		StringBuilder _$_performanceAnalysisHelperStrBuilder = new StringBuilder();
		if (args.length > 0) {
			FaceValue _$_elementData = args[0];
		}
		if (args.length > 1) {
			_$_style = args[1];
		}
		if (args.length > 2) {
			_$_uniqueId = args[2];
		}
		if (args.length > 3) {
			FaceValue _$_id = args[3];
		}
		if (args.length > 4) {
			_$_state = args[4];
		}
		_$_outputCode.append("\n \n    \n    li[data-element-id=\"");
		_$_outputCode.append(_$_uniqueId);
		_$_outputCode.append("\"] a.zc-portal-menuitem-text");
		// Only "hover" becomes a pseudo-class. Any other state leaves the selector without one.
		if ((new FaceFilters(_$_state).notEqualExp(new FaceValue(""))) && (new FaceFilters(_$_state).equalExp(new FaceValue("hover")))) {
			_$_outputCode.append(":");
			_$_outputCode.append(_$_state);
		}
		_$_outputCode.append(" ");
		// The "active" state appends ".active" after the space that follows the selector.
		if ((new FaceFilters(_$_state).notEqualExp(new FaceValue(""))) && (new FaceFilters(_$_state).equalExp(new FaceValue("active")))) {
			_$_outputCode.append(".active");
		}
		_$_outputCode.append("{\n        ");
		_$_outputCode.append(pluginElementStateStyleMacro(new FaceValue("element-style"),_$_style,_$_state,_$_defaultStyle).toString());
		// Menu item text always takes its width from its parent, whatever the state.
		_$_outputCode.append("\n        width: inherit;\n    }\n");
		return _$_outputCode.toString(); }
}
