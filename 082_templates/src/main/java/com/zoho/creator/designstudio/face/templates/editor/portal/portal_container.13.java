package com.zoho.creator.designstudio.face.templates.editor.portal;

import com.zoho.face.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Template whose public methods are macros. Each takes its arguments by position as FaceValue
 * varargs. Any argument that is not passed stays an empty FaceValue, so callers may pass fewer
 * arguments than a macro reads.
 */
public class portal_container implements FaceTemplate {
    /**
     * Passed to ExceededMaxIterationsException so the error names this template.
     */
    String $currentFile = "portal_container";
    /**
     * Set by coreElementMacro from its second argument and kept on the instance between calls. A
     * call with fewer than two arguments reuses the content of an earlier call. If no call has set
     * it yet, it is null and content.get throws a NullPointerException.
     */
    FaceValue content;

    /**
     * Arguments: elementId, contentData, parentModel, context. This looks up the element by id in
     * contentData.elements and emits its live styles. It then recurses into each child id listed
     * in the element's own "elements" list. The output is depth first, with a parent's styles
     * before its children's.
     */
    public String generateLiveStylesForElements(FaceValue... faceValues) {
        // loop metadata (length, index, first, last, ...) of the child element loop
        FaceValue loopInfo = new FaceValue(new HashMap());
        new HashMap<>();
        FaceValue elementId = new FaceValue();
        new FaceValue();
        new FaceValue();
        FaceValue context = new FaceValue();
        new FaceValue();
        new FaceValue();
        new FaceValue();
        FaceValue parentModel = new FaceValue();
        FaceValue contentData = new FaceValue();
        StringBuilder $buffer = new StringBuilder();
        new StringBuilder();
        if (faceValues.length > 0) {
            elementId = faceValues[0];
        }
        if (faceValues.length > 1) {
            contentData = faceValues[1];
        }
        if (faceValues.length > 2) {
            parentModel = faceValues[2];
        }
        if (faceValues.length > 3) {
            context = faceValues[3];
        }
        // Whitespace literals like this one are part of the returned text. Moving or dropping them
        // changes the generated output.
        $buffer.append("\n    ");
        // contentData.elements maps element ids to their models. Both this lookup and the one for
        // each child use the same contentData.
        FaceValue contentElements = new FaceValue(contentData.get("elements"));
        $buffer.append("\n    ");
        FaceValue model = new FaceValue(contentElements.get(elementId));
        $buffer.append("\n    \n    ");
        // The element's own styles are appended before any child's.
        $buffer.append(this.generateLiveStylesForElement(elementId, model, parentModel, context));
        $buffer.append("\n    ");
        FaceValue childKey = new FaceValue("elements");
        $buffer.append("\n    ");
        FaceValue childElements = new FaceValue(model.get(childKey));
        $buffer.append("\n    ");
        // If the element has no "elements" value, or the value is falsy, no child output is
        // produced at all.
        if (childElements.parseBooleanValue()) {
            $buffer.append("\n        ");
            // Reset before the loop so an empty list leaves length at 0.
            loopInfo.put("length", 0);
            // A truthy value that is not a list produces no child output and no error.
            if (childElements.isList()) {
                List childList = childElements.toList();
                int index = 0;
                // number of iterations over the range with step 1
                int length = (childList.size() - 0 + 1 - 1) / 1;
                for (int position = 0; position < childList.size(); position++) {
                    // The check sits inside the loop, so an empty list never throws. A list longer
                    // than 2000 throws on the first pass, before any child output is added, and
                    // the whole call fails instead of returning partial text. The limit bounds
                    // only one list's width. The child ids must form a tree, because nothing here
                    // limits the depth of recursion.
                    if (length > 2000) {
                        throw new ExceededMaxIterationsException("childElements", length, $currentFile);
                    }
                    loopInfo.put("length", length);
                    loopInfo.put("index0", index);
                    // rindex is taken before index is incremented, and rindex0 after. For length
                    // 3, the first pass gives index0=0, rindex=3, index=1, rindex0=2, first=true.
                    // The last pass gives index0=2, rindex=1, index=3, rindex0=0, last=true.
                    loopInfo.put("rindex", length - index);
                    // index is 1-based from here on, and index0 is 0-based.
                    index++;
                    loopInfo.put("index", index);
                    loopInfo.put("rindex0", length - index);
                    loopInfo.put("first", index == 1);
                    loopInfo.put("last", index == length);
                    loopInfo.put("odd", index % 2 != 0);
                    loopInfo.put("even", index % 2 == 0);
                    // Each list entry is itself an element id, looked up again in contentData by
                    // the recursive call.
                    FaceValue childElementId = new FaceValue(childList.get(position));
                    $buffer.append("\n            ");
                    // The current model becomes the child's parentModel, while contentData and
                    // context pass through unchanged.
                    $buffer.append(this.generateLiveStylesForElements(childElementId, contentData, model, context));
                    $buffer.append("\n        ");
                }
            }
            new FaceValue(new HashMap());
            $buffer.append("\n    ");
        }
        $buffer.append("\n");
        return $buffer.toString();
    }

    /**
     * Arguments: elementId, content, parentModel. This looks up the element's model and renders at
     * most one include chosen by model.type. horizontal_flex and vertical_flex go to the flex
     * include. Any type with no branch below emits only whitespace.
     */
    public String coreElementMacro(FaceValue... faceValues) {
        new FaceValue(new HashMap());
        Map $parentData = new HashMap();
        FaceValue elementId = new FaceValue();
        new FaceValue();
        new FaceValue();
        FaceValue parentModel = new FaceValue();
        new FaceValue();
        StringBuilder $buffer = new StringBuilder();
        new StringBuilder();
        if (faceValues.length > 0) {
            elementId = faceValues[0];
        }
        if (faceValues.length > 1) {
            // This writes the shared field, so later calls on this instance see this content even
            // if they omit it.
            content = faceValues[1];
        }
        if (faceValues.length > 2) {
            parentModel = faceValues[2];
        }
        $buffer.append("\n  \t");
        // content.elements maps element ids to their models.
        FaceValue contentElements = new FaceValue(content.get("elements"));
        $buffer.append("\n  \t");
        FaceValue model = new FaceValue(contentElements.get(elementId));
        $buffer.append("\n    ");
        // element defaults to an empty string so every include always receives an "element" entry.
        FaceValue element = new FaceValue("");
        $buffer.append("\n\n    ");
        // Only a truthy model.element replaces the empty default.
        if (((new FaceValue(model.get("element"))).parseBooleanValue())) {
            $buffer.append("\n        ");
            element = new FaceValue(model.get("element"));
            $buffer.append("\n    ");
        }
        $buffer.append("\n\n    ");
        // Each branch compares model.type with equalExp against a fixed string. The types are
        // distinct, so at most one branch runs.
        if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("canvas")))) {
            $buffer.append("\n\n        ");
            $parentData.put("elementId", elementId);
            $parentData.put("contentElements", contentElements);
            $parentData.put("model", model);
            $parentData.put("parentModel", parentModel);
            $parentData.put("element", element);
            $buffer.append(this.$inc_$_ds_canvas($parentData));
            // The include receives the locals by name through $parentData and may replace or
            // remove them. They are read back afterwards, and a removed key comes back as an empty
            // FaceValue, not the value passed in. Every branch below follows the same put, include
            // and read-back pattern.
            elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
            contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                    : new FaceValue();
            model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
            parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
            element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
            $buffer.append("\n\n    ");
        } else if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("xycoordinates")))) {
            $buffer.append("\n\n        ");
            $parentData.put("elementId", elementId);
            $parentData.put("contentElements", contentElements);
            $parentData.put("model", model);
            $parentData.put("parentModel", parentModel);
            $parentData.put("element", element);
            $buffer.append(this.$inc_$_ds_xycoordinates($parentData));
            elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
            contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                    : new FaceValue();
            model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
            parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
            element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
            $buffer.append("    \n\n    ");
        } else if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("heading")))) {
            $buffer.append("\n\n        ");
            $parentData.put("elementId", elementId);
            $parentData.put("contentElements", contentElements);
            $parentData.put("model", model);
            $parentData.put("parentModel", parentModel);
            $parentData.put("element", element);
            $buffer.append(this.$inc_$_ds_heading($parentData));
            elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
            contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                    : new FaceValue();
            model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
            parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
            element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
            $buffer.append("\n\n    ");
        } else if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("image")))) {
            $buffer.append("\n    \n        ");
            $parentData.put("elementId", elementId);
            $parentData.put("contentElements", contentElements);
            $parentData.put("model", model);
            $parentData.put("parentModel", parentModel);
            $parentData.put("element", element);
            $buffer.append(this.$inc_$_ds_image($parentData));
            elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
            contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                    : new FaceValue();
            model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
            parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
            element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
            $buffer.append("\n    \n    ");
        } else if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("icon")))) {
            $buffer.append("\n\n        ");
            $parentData.put("elementId", elementId);
            $parentData.put("contentElements", contentElements);
            $parentData.put("model", model);
            $parentData.put("parentModel", parentModel);
            $parentData.put("element", element);
            $buffer.append(this.$inc_$_ds_icon($parentData));
            elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
            contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                    : new FaceValue();
            model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
            parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
            element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
            $buffer.append("\n\n    ");
        } else if ((!(new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("horizontal_flex")) && !(new FaceFilters(
                new FaceValue(model.get("type")))).equalExp(new FaceValue("vertical_flex")))) {
            // Nested under the flex exclusion above, so these two checks only see types that are
            // not flex.
            if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("list")))) {
                $buffer.append("\n\n        ");
                $parentData.put("elementId", elementId);
                $parentData.put("contentElements", contentElements);
                $parentData.put("model", model);
                $parentData.put("parentModel", parentModel);
                $parentData.put("element", element);
                $buffer.append(this.$inc_$_ds_list($parentData));
                elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
                contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                        : new FaceValue();
                model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
                parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
                element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
                $buffer.append("\n\n    ");
            } else if (((new FaceFilters(new FaceValue(model.get("type")))).equalExp(new FaceValue("listitem")))) {
                $buffer.append("\n\n        ");
                $parentData.put("elementId", elementId);
                $parentData.put("contentElements", contentElements);
                $parentData.put("model", model);
                $parentData.put("parentModel", parentModel);
                $parentData.put("element", element);
                $buffer.append(this.$inc_$_ds_listitem($parentData));
                elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
                contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                        : new FaceValue();
                model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
                parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
                element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
                $buffer.append("\n        \n  \t");
            }
        } else {
            // This is reached only when model.type is horizontal_flex or vertical_flex.
            $buffer.append("\n\n        ");
            $parentData.put("elementId", elementId);
            $parentData.put("contentElements", contentElements);
            $parentData.put("model", model);
            $parentData.put("parentModel", parentModel);
            $parentData.put("element", element);
            $buffer.append(this.$inc_$_ds_flex_element($parentData));
            elementId = $parentData.containsKey("elementId") ? ((FaceValue) $parentData.get("elementId")) : new FaceValue();
            contentElements = $parentData.containsKey("contentElements") ? ((FaceValue) $parentData.get("contentElements"))
                    : new FaceValue();
            model = $parentData.containsKey("model") ? ((FaceValue) $parentData.get("model")) : new FaceValue();
            parentModel = $parentData.containsKey("parentModel") ? ((FaceValue) $parentData.get("parentModel")) : new FaceValue();
            element = $parentData.containsKey("element") ? ((FaceValue) $parentData.get("element")) : new FaceValue();
            $buffer.append("\n\n    ");
        }
        $buffer.append("\n\n");
        return $buffer.toString();
    }

    /**
     * The arguments come in the order stateStyle, pluginName, zsElementType, with the style first,
     * not the name. Nothing is rendered unless both stateStyle and pluginName are truthy. A plugin
     * name with no branch below emits only whitespace.
     */
    public String pluginStyleMacro(FaceValue... faceValues) {
        new FaceValue(new HashMap());
        Map $parentData = new HashMap();
        FaceValue pluginName = new FaceValue();
        FaceValue stateStyle = new FaceValue();
        FaceValue zsElementType = new FaceValue();
        StringBuilder $buffer = new StringBuilder();
        new StringBuilder();
        if (faceValues.length > 0) {
            stateStyle = faceValues[0];
        }
        if (faceValues.length > 1) {
            pluginName = faceValues[1];
        }
        if (faceValues.length > 2) {
            zsElementType = faceValues[2];
        }
        $buffer.append("\n    ");
        // A missing style or name skips every plugin include, leaving only whitespace.
        if (stateStyle.parseBooleanValue() && pluginName.parseBooleanValue()) {
            $buffer.append("\n\n        ");
            if (((new FaceFilters(pluginName)).equalExp(new FaceValue("element-style")))) {
                $buffer.append("\n\n            ");
                // As in coreElementMacro, the include gets its inputs through $parentData, and the
                // three locals are read back from it afterwards. Every branch below repeats this.
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_style($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("font")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_font($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("text-align")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_text_align($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("border-radius")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_border_radius($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("box-shadow")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_box_shadow($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("background")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_background($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("padding")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_padding($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("margin")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_margin($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("border")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_border($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("image-properties")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_image_properties($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            } else if (((new FaceFilters(pluginName)).equalExp(new FaceValue("flex-properties")))) {
                $buffer.append("\n\n            ");
                $parentData.put("pluginName", pluginName);
                $parentData.put("stateStyle", stateStyle);
                $parentData.put("zsElementType", zsElementType);
                $buffer.append(this.$inc_$_ds_plugin_flex_properties($parentData));
                pluginName = $parentData.containsKey("pluginName") ? ((FaceValue) $parentData.get("pluginName")) : new FaceValue();
                stateStyle = $parentData.containsKey("stateStyle") ? ((FaceValue) $parentData.get("stateStyle")) : new FaceValue();
                zsElementType = $parentData.containsKey("zsElementType") ? ((FaceValue) $parentData.get("zsElementType")) : new FaceValue();
                $buffer.append("\n\n        ");
            }
            $buffer.append("\n\n    ");
        }
        $buffer.append("\n\n");
        return $buffer.toString();
    }

    /**
     * Arguments: propertyName, propertyValue. This emits one CSS declaration, for example
     * ("color", "red") gives "color:red;" inside the surrounding whitespace. The name is not
     * checked, so an empty name still yields ":red;".
     */
    public String addStylePropertyIfExists(FaceValue... faceValues) {
        new FaceValue(new HashMap());
        new HashMap<>();
        FaceValue propertyValue = new FaceValue();
        FaceValue propertyName = new FaceValue();
        StringBuilder $buffer = new StringBuilder();
        new StringBuilder();
        if (faceValues.length > 0) {
            propertyName = faceValues[0];
        }
        if (faceValues.length > 1) {
            propertyValue = faceValues[1];
        }
        $buffer.append("\n    ");
        // All three tests must pass. A falsy value, the literal "none" and an empty string each
        // suppress the declaration, so callers can pass optional style values unfiltered.
        if (propertyValue.parseBooleanValue() && (new FaceFilters(propertyValue)).notEqualExp(new FaceValue("none"))
                && (new FaceFilters(propertyValue)).notEqualExp(new FaceValue(""))) {
            $buffer.append("\n        ");
            // The FaceValues are appended through their string form exactly as given, with no
            // trimming or escaping here.
            $buffer.append(propertyName);
            $buffer.append(":");
            $buffer.append(propertyValue);
            $buffer.append(";\n    ");
        }
        $buffer.append("\n");
        return $buffer.toString();
    }
}
