package com.zoho.creator.designstudio.face.templates.editor;

import com.zoho.face.compiler.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each public method renders one template macro into a String. Arguments are positional: a
 * trailing argument that is left out stays an empty FaceValue, so it is falsy in every truthiness
 * check below.
 */
public class content implements FaceTemplate {
    /**
     * This file name is passed to ExceededMaxIterationsException, so a limit error can be traced
     * back to this template.
     */
    String $currentFile = "content";
    FaceValue content;

    public String trimContent(FaceValue... arguments) {
        FaceValue item = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName1 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName1 = arguments[0];
        }
        // The order matters. Trim runs first, so leading and trailing newlines are removed instead
        // of becoming spaces. Newlines then become spaces before the double-space step, which
        // replaces a pair of spaces with nothing rather than with one space. For example, "a\n\tb"
        // becomes "a \tb" and then "a b".
        buffer.append(new FaceFilters(faceVarName1).trim().replace(new FaceValue("\n"),new  FaceValue(" ")).replace(new FaceValue("\t"),new  FaceValue("")).replace(new FaceValue("  "),new  FaceValue("")).toFaceValue());
        return buffer.toString();
    }

    /**
     * Arguments are model, plugin name, element type and element style. Note that the third
     * argument is stored as zsElementType and the fourth as zsElementStyle.
     */
    public String pluginStyleMacro(FaceValue... arguments) {
        FaceValue item = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName1 = new FaceValue();
        FaceValue faceVarName2 = new FaceValue();
        FaceValue faceVarName3 = new FaceValue();
        FaceValue faceVarName4 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName1 = arguments[0];
        }
        if(arguments.length>1)
        {
            faceVarName2 = arguments[1];
        }
        if(arguments.length>2)
        {
            faceVarName3 = arguments[2];
        }
        if(arguments.length>3)
        {
            faceVarName4 = arguments[3];
        }
        buffer.append("\n    ");
        // Both the model and the plugin name must be truthy. Otherwise only the surrounding
        // whitespace is emitted.
        if (faceVarName1.parseBooleanValue() && faceVarName2.parseBooleanValue())
        {
            buffer.append("\n\n        ");
            // The plugin name picks exactly one include by exact match. A name not listed below
            // produces only whitespace, and no error is raised.
            if (new FaceFilters(faceVarName2).equalExp( new FaceValue("element-style")))
            {
                buffer.append("\n\n            ");
                // Every branch fills the same four keys with the same arguments, so all style
                // includes see one context shape. Only one branch runs per call, so the shared map
                // is never filled twice.
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginstyle_zs__7_14(parentContext));
                // values handed back by the include; not used further
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("font")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginfont_zs__7_14(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("text-align")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentplugintextalign_zs__7_14_19(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("border-radius")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginborderradius_zs__7_14_21(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("box-shadow")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginboxshadow_zs__7_14_18(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("background")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginbackground_zs__7_14(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("padding")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginpadding_zs__7_14(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("border")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginborder_zs__7_14(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("image-properties")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginimageproperties_zs__7_14_20(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("flex-properties")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("zsElementStyle", faceVarName4);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginflexproperties_zs__7_14_19(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue zsElementStyleAfter = parentContext.containsKey("zsElementStyle")?parentContext.get("zsElementStyle"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            buffer.append("\n\n    ");
        }
        buffer.append("\n\n");
        return buffer.toString();
    }

    /**
     * Arguments are the events model and the render mode. Handlers are written only in "live"
     * mode; any other mode yields whitespace only.
     */
    public String eventsMacro(FaceValue... arguments) {
        FaceValue item = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName1 = new FaceValue();
        FaceValue faceVarName2 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName1 = arguments[0];
        }
        if(arguments.length>1)
        {
            faceVarName2 = arguments[1];
        }
        buffer.append("\n  ");
        if (faceVarName1.parseBooleanValue() && new FaceFilters(faceVarName2).equalExp( new FaceValue("live")))
        {
            buffer.append("\n\n    ");
            // The six handlers are checked in a fixed order, and that order is the order of the
            // attributes in the output. A falsy or missing handler entry is skipped.
            if (new FaceValue(faceVarName1.get("onclick")).parseBooleanValue())
            {
                buffer.append(" \n        ");
                // The attribute name is passed as the second argument because eventActionMacro
                // takes the action list first and the attribute name second.
                buffer.append(eventActionMacro(new FaceValue(faceVarName1.get("onclick")), new FaceValue("onclick")));
                buffer.append("\n    ");
            }
            buffer.append("\n    ");
            if (new FaceValue(faceVarName1.get("ondblclick")).parseBooleanValue())
            {
                buffer.append(" \n        ");
                buffer.append(eventActionMacro(new FaceValue(faceVarName1.get("ondblclick")), new FaceValue("ondblclick")));
                buffer.append("\n    ");
            }
            buffer.append("\n    ");
            if (new FaceValue(faceVarName1.get("onmouseenter")).parseBooleanValue())
            {
                buffer.append(" \n        ");
                buffer.append(eventActionMacro(new FaceValue(faceVarName1.get("onmouseenter")), new FaceValue("onmouseenter")));
                buffer.append("\n    ");
            }
            buffer.append("\n    ");
            if (new FaceValue(faceVarName1.get("onmouseleave")).parseBooleanValue())
            {
                buffer.append(" \n        ");
                buffer.append(eventActionMacro(new FaceValue(faceVarName1.get("onmouseleave")), new FaceValue("onmouseleave")));
                buffer.append("\n    ");
            }
            buffer.append("\n    ");
            if (new FaceValue(faceVarName1.get("onmouseover")).parseBooleanValue())
            {
                buffer.append(" \n        ");
                buffer.append(eventActionMacro(new FaceValue(faceVarName1.get("onmouseover")), new FaceValue("onmouseover")));
                buffer.append("\n    ");
            }
            buffer.append("\n    ");
            if (new FaceValue(faceVarName1.get("onmouseout")).parseBooleanValue())
            {
                buffer.append(" \n        ");
                buffer.append(eventActionMacro(new FaceValue(faceVarName1.get("onmouseout")), new FaceValue("onmouseout")));
                buffer.append("\n    ");
            }
            buffer.append("\n\n  ");
        }
        buffer.append("\n\n");
        return buffer.toString();
    }

    /**
     * Arguments are the property name and the value. For example, ("color", "red") renders
     * "color:red;".
     */
    public String addStylePropertyIfExists(FaceValue... arguments) {
        FaceValue item = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName1 = new FaceValue();
        FaceValue faceVarName2 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName1 = arguments[0];
        }
        if(arguments.length>1)
        {
            faceVarName2 = arguments[1];
        }
        buffer.append("\n    ");
        // A falsy value, the literal "none" and the empty string all suppress the declaration
        // entirely, so no "prop:none;" is ever written.
        if (faceVarName2.parseBooleanValue() && new FaceFilters(faceVarName2).notEqualExp( new FaceValue("none")) && new FaceFilters(faceVarName2).notEqualExp( new FaceValue("")))
        {
            buffer.append("\n        ");
            buffer.append(faceVarName1);
            buffer.append(":");
            buffer.append(faceVarName2);
            buffer.append(";\n    ");
        }
        buffer.append("\n");
        return buffer.toString();
    }

    /**
     * Arguments are model, plugin name and element type.
     */
    public String pluginLayoutMacro(FaceValue... arguments) {
        FaceValue item = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName1 = new FaceValue();
        FaceValue faceVarName2 = new FaceValue();
        FaceValue faceVarName3 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName1 = arguments[0];
        }
        if(arguments.length>1)
        {
            faceVarName2 = arguments[1];
        }
        if(arguments.length>2)
        {
            faceVarName3 = arguments[2];
        }
        buffer.append("\n\n    ");
        // This check does not depend on the model or plugin name. A canvas element always gets
        // "position: relative;", and it comes before any plugin output.
        if (new FaceFilters(faceVarName3).equalExp( new FaceValue("canvas")))
        {
            buffer.append("\n        position: relative;\n    ");
        }
        buffer.append("\n\n    ");
        if (faceVarName1.parseBooleanValue() && faceVarName2.parseBooleanValue())
        {
            buffer.append("\n\n        ");
            // Only "layout" and "constraints" are dispatched. Any other plugin name emits
            // whitespace only.
            if (new FaceFilters(faceVarName2).equalExp( new FaceValue("layout")))
            {
                buffer.append("\n\n            ");
                // Layout includes get three keys; unlike the style includes, they get no
                // zsElementStyle.
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginlayout_zs__7_14(parentContext));
                // values handed back by the include; not used further
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            else if (new FaceFilters(faceVarName2).equalExp( new FaceValue("constraints")))
            {
                buffer.append("\n\n            ");
                parentContext.put("pluginName", faceVarName2);
                parentContext.put("model", faceVarName1);
                parentContext.put("zsElementType", faceVarName3);
                buffer.append($inc_$_contentpluginconstraints_zs__7_14(parentContext));
                FaceValue pluginNameAfter = parentContext.containsKey("pluginName")?parentContext.get("pluginName"):new FaceValue();
                FaceValue modelAfter = parentContext.containsKey("model")?parentContext.get("model"):new FaceValue();
                FaceValue zsElementTypeAfter = parentContext.containsKey("zsElementType")?parentContext.get("zsElementType"):new FaceValue();
                buffer.append("\n\n        ");
            }
            buffer.append("\n\n    ");
        }
        buffer.append("\n\n");
        return buffer.toString();
    }

    /**
     * The argument order differs from the variable numbering. The arguments are: style model,
     * layout model, element id, element type, then state.
     */
    public String generateCSSForListElement(FaceValue... arguments) {
        FaceValue item = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName6 = new FaceValue();
        FaceValue faceVarName1 = new FaceValue();
        FaceValue faceVarName3 = new FaceValue();
        FaceValue faceVarName2 = new FaceValue();
        FaceValue faceVarName5 = new FaceValue();
        FaceValue faceVarName4 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName3 = arguments[0];
        }
        if(arguments.length>1)
        {
            faceVarName4 = arguments[1];
        }
        if(arguments.length>2)
        {
            faceVarName6 = arguments[2];
        }
        if(arguments.length>3)
        {
            faceVarName5 = arguments[3];
        }
        if(arguments.length>4)
        {
            faceVarName2 = arguments[4];
        }
        buffer.append("\n \n    \n\n    ");
        // the style block is captured separately and trimmed before output
        macrosb1 = new StringBuilder();
        macrosb1.append("\n        <style type=\"text/css\">\n            li[data-element-id=\"");
        macrosb1.append(faceVarName6);
        macrosb1.append("\"]");
        // Only the state "hover" adds a pseudo-class, and it goes on the li. Any other state
        // leaves the li selector plain. For example, id "x1" with state "hover" gives
        // li[data-element-id="x1"]:hover a.zc-portal-menuitem-text.
        if (new FaceFilters(faceVarName2).notEqualExp( new FaceValue("")) && new FaceFilters(faceVarName2).equalExp( new FaceValue("hover")))
        {
            macrosb1.append(":");
            macrosb1.append(faceVarName2);
        }
        macrosb1.append(" a.zc-portal-menuitem-text");
        // Only the state "active" adds a class, and it goes on the anchor, not on the li.
        if (new FaceFilters(faceVarName2).notEqualExp( new FaceValue("")) && new FaceFilters(faceVarName2).equalExp( new FaceValue("active")))
        {
            macrosb1.append(".active");
        }
        macrosb1.append("{\n                ");
        // The element type is passed to both the state-style and the layout calls. When it is
        // "canvas", pluginLayoutMacro also writes "position: relative;" into this rule.
        macrosb1.append(pluginElementStateStyleMacro(faceVarName3, new FaceValue("element-style"), faceVarName5));
        macrosb1.append("\n                ");
        macrosb1.append(pluginLayoutMacro(faceVarName4, new FaceValue("layout"), faceVarName5));
        macrosb1.append("\n            }\n        </style>\n    ");
        faceVarName1 = new FaceValue(macrosb1.toString());
        buffer.append("\n    ");
        buffer.append(trimContent(faceVarName1));
        buffer.append("\n\n");
        return buffer.toString();
    }

    /**
     * Arguments are the action list first and the attribute name second. The variable numbering is
     * the reverse of that order.
     */
    public String eventActionMacro(FaceValue... arguments) {
        FaceValue forloop = new FaceValue(new HashMap<>());
        Map<String, FaceValue> parentContext = new HashMap<>();
        FaceValue faceVarName1 = new FaceValue();
        FaceValue faceVarName2 = new FaceValue();
        FaceValue faceVarName3 = new FaceValue();
        FaceValue faceVarName4 = new FaceValue();
        StringBuilder buffer = new StringBuilder();
        StringBuilder macrosb1 = new StringBuilder();
        if(arguments.length>0)
        {
            faceVarName2 = arguments[0];
        }
        if(arguments.length>1)
        {
            faceVarName1 = arguments[1];
        }
        buffer.append("\n    ");
        // This flag records whether any entry has an action. The attribute is written only when
        // the flag is set, so a list with no actions never produces an empty attribute such as
        // onclick="".
        faceVarName3 = new FaceValue(false);
        buffer.append("\n\n    ");
        // first pass: find out whether any entry has an action
        forloop.put("length", 0);
        // A value that is not a list skips both passes. The flag stays false and only whitespace
        // is emitted.
        if (faceVarName2.isList())
        {
            List<?> actions = faceVarName2.toList();
            int index = 0;
            int length = actions.size();
            // The size check sits inside the loop, so an empty list never throws. Any list longer
            // than 2000 entries throws on its first iteration.
            for (int position = 0; position < actions.size(); position++)
            {
                if (length > 2000)
                {
                    throw new ExceededMaxIterationsException("actions", length, $currentFile);
                }
                // These are the loop metadata values. For a list of 3, the second pass through
                // sets index0=1, index=2, rindex=2, rindex0=1, first=false, last=false, odd=false
                // and even=true.
                forloop.put("length", length);
                forloop.put("index0", index);
                forloop.put("rindex", length - index);
                index++;
                forloop.put("index", index);
                forloop.put("rindex0", length - index);
                forloop.put("first", index == 1);
                forloop.put("last", index == length);
                forloop.put("odd", index % 2 != 0);
                forloop.put("even", index % 2 == 0);
                FaceValue item = new FaceValue(actions.get(position));
                buffer.append("\n        ");
                // The first pass only sets the flag. Output from this loop is whitespace only.
                if (new FaceValue(item.get("action")).parseBooleanValue())
                {
                    buffer.append("\n            ");
                    faceVarName3 = new FaceValue(true);
                    buffer.append("\n        ");
                }
                buffer.append("\n    ");
            }
        }
        FaceValue secondForloop = new FaceValue(new HashMap<>());
        buffer.append("\n\n    ");
        // This second pass writes the handlers. Each entry becomes its own ";"-terminated call
        // inside one shared attribute value.
        if (faceVarName3.parseBooleanValue())
        {
            buffer.append("\n        ");
            buffer.append(faceVarName1);
            buffer.append("=\"");
            secondForloop.put("length", 0);
            // The second pass repeats the same 2000-entry limit and metadata as the first pass,
            // with its own map.
            if (faceVarName2.isList())
            {
                List<?> actions = faceVarName2.toList();
                int index = 0;
                int length = actions.size();
                for (int position = 0; position < actions.size(); position++)
                {
                    if (length > 2000)
                    {
                        throw new ExceededMaxIterationsException("actions", length, $currentFile);
                    }
                    secondForloop.put("length", length);
                    secondForloop.put("index0", index);
                    secondForloop.put("rindex", length - index);
                    index++;
                    secondForloop.put("index", index);
                    secondForloop.put("rindex0", length - index);
                    secondForloop.put("first", index == 1);
                    secondForloop.put("last", index == length);
                    secondForloop.put("odd", index % 2 != 0);
                    secondForloop.put("even", index % 2 == 0);
                    FaceValue item = new FaceValue(actions.get(position));
                    buffer.append("\n            ");
                    // An entry with both an action and params gets the two-argument call. The else
                    // branch handles an entry with an action but no params. An entry without an
                    // action produces only whitespace.
                    if (new FaceValue(item.get("action")).parseBooleanValue() && new FaceValue(item.get("params")).parseBooleanValue())
                    {
                        buffer.append("\n\n                PortalEvents['");
                        // The action and params are placed between single quotes inside a
                        // double-quoted attribute, so both go through escapeScriptString.
                        buffer.append(escapeScriptString(new FaceValue(item.get("action"))));
                        buffer.append("'](this, '");
                        buffer.append(escapeScriptString(new FaceValue(item.get("params"))));
                        buffer.append("');\n\n            ");
                    }
                    else if (new FaceValue(item.get("action")).parseBooleanValue())
                    {
                        buffer.append("\n                PortalEvents['");
                        buffer.append(escapeScriptString(new FaceValue(item.get("action"))));
                        buffer.append("'](this);\n                \n            ");
                    }
                    buffer.append("\n        ");
                }
            }
            new FaceValue(new HashMap<>());
            buffer.append("\"\n    ");
        }
        buffer.append("\n\n");
        return buffer.toString();
    }

    // encodes a value for a single-quoted script string inside a double-quoted attribute
    private String escapeScriptString(FaceValue value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The ranges are ASCII only, so any non-ASCII letter is escaped as well.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.' || c == ',' || c == ' ') {
                sb.append(c);
            } else {
                // A char is at most 0xFFFF, so "%04x" always yields exactly four hex digits. A
                // character outside the BMP is two chars and comes out as two escapes, which the
                // script string reads back as the same surrogate pair.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
