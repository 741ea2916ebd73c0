/*
 * Walks every top-level component tree of a JSON AST depth-first and rewrites its nodes in place
 * through an ordered list of processors. For each node, every processor's beforeChildren runs,
 * then the parent's alignment marker is applied to the node, then its children are visited, then
 * every processor's afterChildren runs. Each node gets its own context copied from its parent's,
 * so an inherited color flows down to descendants but never across to siblings. The processors
 * here push color and text alignment down to headings and icons, turn flex children into
 * percentage widths, and rebuild menus from supplied menu data.
 */
package com.zoho.creator.designstudio.aiservice.util;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.constants.DSJsonKeys;
import com.zoho.creator.designstudio.constants.StyleConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ComponentResolutionPipeline {

    /**
     * Hooks called around a node's children; beforeChildren may edit the node's context, and those
     * edits are what its children inherit.
     */
    interface ComponentProcessor {
        void beforeChildren(JSONObject node, ComponentTraversalContext context);
        void afterChildren(JSONObject node, ComponentTraversalContext context);
    }

    /**
     * Per-node inherited state; a node's value is copied into each child's own context at the
     * start of traversal.
     */
    static class ComponentTraversalContext {
        String inheritedColor;
    }

    /**
     * Run in list order for both hooks, so an earlier processor's edits are visible to later ones
     * on the same node.
     */
    private final List<ComponentProcessor> processors;

    public ComponentResolutionPipeline(List<ComponentProcessor> processors) {
        this.processors = processors;
    }

    /**
     * Mutates and returns the same object; without a "components" array the AST comes back
     * untouched. Each top-level component starts with an empty context, so no color carries
     * between them.
     */
    public JSONObject process(JSONObject ast) {

        JSONArray components = (JSONArray) ast.get("components");

        if (components == null) return ast;

        for (Object componentObj : components) {
            JSONObject component = (JSONObject) componentObj;
            traverse(null,component, new ComponentTraversalContext());
        }

        return ast;
    }

    private void traverse(JSONObject parent, JSONObject node, ComponentTraversalContext ctx) {

        if (node == null) return;

        // Copying rather than sharing means a child's changes to inheritedColor stay in its own
        // subtree.
        ComponentTraversalContext localCtx = new ComponentTraversalContext();
        localCtx.inheritedColor = ctx.inheritedColor;

        for (ComponentProcessor processor : processors) {
            processor.beforeChildren(node, localCtx);
        }

        // Runs after the child's own beforeChildren, so it fills text-align only when neither the
        // authored style nor an earlier processor set it; top-level nodes have no parent to
        // inherit from.
        if (parent != null) {
            ColorAndAlignProcessor.applyImmediateAlignment(parent, node);
        }

        // Read after beforeChildren, so children replaced there (as MenuProcessor does) are the
        // ones visited.
        JSONArray children = (JSONArray) node.get("children");

        if (children != null) {
            for (Object childObj : children) {
                traverse(node, (JSONObject) childObj, localCtx);
            }
        }

        // Post-order: descendants are fully processed before this runs, and the parent's alignment
        // marker is still present for every direct child.
        for (ComponentProcessor processor : processors) {
            processor.afterChildren(node, localCtx);
        }
    }

    public static class ColorAndAlignProcessor implements ComponentProcessor {

        /**
         * Only these types receive inherited color or text-align; containers pass color on without
         * storing it.
         */
        private static final Set<String> COLOR_TARGET_TYPES = Set.of(DSConstants.ElementType.HEADING.getValue(), DSConstants.ElementType.ICON.getValue() );
        private static final Set<String> CONTAINER_TYPES = Set.of(DSConstants.ElementType.VERTICAL_FLEX.getValue(), DSConstants.ElementType.HORIZONTAL_FLEX.getValue() );
        
        @Override
        public void beforeChildren(JSONObject node, ComponentTraversalContext ctx) {

            JSONObject style = getOrCreateStyle(node);
            String type = String.valueOf(node.get("type"));

            // A node's own color replaces the inherited one for itself and its subtree; for
            // example a red vertical flex gives an uncolored heading inside it "color": "red".
            String effectiveColor = ctx.inheritedColor;

            if (style.containsKey("color")) {
                effectiveColor = style.get("color").toString();
            }

            if (COLOR_TARGET_TYPES.contains(type) && effectiveColor != null && !style.containsKey("color")) {
                style.put("color", effectiveColor);
            }

            // Temporary marker read by the direct children, removed again in afterChildren
            if (CONTAINER_TYPES.contains(type) && style.containsKey("align-items")) {
                // For a horizontal flex, "flex-end" maps to the right align value, while a
                // vertical flex gets the vertical flex-end value; an unmapped value sets no
                // marker.
                String textAlign = mapAlign(type, style.get("align-items").toString());
                if (textAlign != null) {
                    node.put("_textAlign", textAlign);
                }
            }

            // Children copy this value from the context when they are traversed.
            ctx.inheritedColor = effectiveColor;
        }

        /**
         * Fills text-align on a heading or icon from its direct parent's marker; deeper
         * descendants look only at their own parent's marker.
         */
        static void applyImmediateAlignment(JSONObject parent, JSONObject child) {

            if (!parent.containsKey("_textAlign")) return;

            String type = String.valueOf(child.get("type"));

            if (!COLOR_TARGET_TYPES.contains(type)) return;

            JSONObject style = getOrCreateStyle(child);

            if (!style.containsKey("text-align")) {
                style.put("text-align", parent.get("_textAlign"));
            }
        }

        @Override
        public void afterChildren(JSONObject node, ComponentTraversalContext ctx) {
            // Removing the marker keeps it out of the returned AST.
            node.remove("_textAlign");
        }

        private static String mapAlign(String type, String align) {
            switch (align) {
                case "center": return StyleConstants.HorizontalAlign.CENTER.getValue();
                case "flex-end": return type.equals(DSConstants.ElementType.HORIZONTAL_FLEX.getValue()) ? StyleConstants.HorizontalAlign.RIGHT.getValue() : StyleConstants.VerticalAlign.FLEX_END.getValue();
                case "flex-start": return type.equals(DSConstants.ElementType.HORIZONTAL_FLEX.getValue()) ? StyleConstants.HorizontalAlign.LEFT.getValue() : StyleConstants.VerticalAlign.FLEX_START.getValue();
                default: return null;
            }
        }
    }

    /**
     * Turns flexible children of a horizontal flex into equal percentage widths that share
     * whatever space fixed widths and gaps leave.
     */
    public static class FlexProcessor implements ComponentProcessor {

        /**
         * Pixel values become percentages of an assumed 1000px-wide container.
         */
        private static final double BASELINE_PX = 1000.0;

        @Override
        public void beforeChildren(JSONObject node, ComponentTraversalContext ctx) {}

        @Override
        public void afterChildren(JSONObject node, ComponentTraversalContext ctx) {

            if (!DSConstants.ElementType.HORIZONTAL_FLEX.getValue().equals(node.get("type"))) return;

            JSONArray children = (JSONArray) node.get("children");

            if (children == null || children.isEmpty()) return;

            JSONObject flexStyle = getOrCreateStyle(node);

            List<JSONObject> flexChildren = new ArrayList<>();
            double usedPercent = 0;

            for (Object childObj : children) {

                JSONObject child = (JSONObject) childObj;
                JSONObject style = getOrCreateStyle(child);

                // A flex of "0" counts as not flexible; a flexible child's own width is ignored
                // here and then overwritten.
                if (style.containsKey("flex") && !"0".equals(style.get("flex").toString())) {
                    flexChildren.add(child);
                } else if (style.containsKey("width")) {
                    usedPercent += parseWidthToPercent(style.get("width").toString());
                }
            }

            // Example: gap 10px with 3 children gives 20px, which is 2%; with fixed widths 30% and
            // 200px (20%) and one flex child, that child gets "48.00%".
            double gapPx = flexStyle.containsKey("gap") ? parsePx(flexStyle.get("gap").toString()) : 0;
            double gapPercent = ((gapPx * Math.max(0, children.size() - 1)) / BASELINE_PX) * 100;
            // Clamped so that overfull rows give flexible children 0% instead of a negative width.
            double remaining = Math.max(0, 100 - usedPercent - gapPercent);
            double each = flexChildren.isEmpty() ? 0 : remaining / flexChildren.size();

            for (JSONObject child : flexChildren) {
                JSONObject style = getOrCreateStyle(child);
                style.remove("flex");
                style.put("width", String.format("%.2f%%", each));
            }
        }

        /**
         * Values with other units or unparsable numbers count as 0%, so they take no space.
         */
        private static double parseWidthToPercent(String value) {
            try {
                value = value.trim();
                if (value.endsWith(DSJsonKeys.Unit.PERCENT.getValue())) return Double.parseDouble(value.replace(DSJsonKeys.Unit.PERCENT.getValue(), ""));
                if (value.endsWith(DSJsonKeys.Unit.PX.getValue())) return (parsePx(value) / BASELINE_PX) * 100;
            } catch (Exception ignored) {}
            return 0;
        }

        private static double parsePx(String value) {
            try {
                return Double.parseDouble(value.replace(DSJsonKeys.Unit.PX.getValue(), "").trim());
            } catch (Exception ignored) {
                return 0;
            }
        }
    }

    /**
     * Rebuilds a menu's children as menu items, pairing heading children in order with menuData
     * entries.
     */
    public static class MenuProcessor implements ComponentProcessor {

        private final List<JSONObject> menuData;

        public MenuProcessor(List<JSONObject> menuData) {
            this.menuData = menuData;
        }

        @Override
        public void beforeChildren(JSONObject node, ComponentTraversalContext ctx) {

            if (!DSConstants.ElementType.MENU.getValue().equals(node.get("type"))) return;

            JSONArray children = (JSONArray) node.get("children");

            if (children == null || children.isEmpty()) return;

            JSONObject menuStyle = getOrCreateStyle(node);

            JSONArray newChildren = new JSONArray();
            Set<String> addedUrls = new HashSet<>();

            int index = 0;

            for (Object childObj : children) {

                // Stops once the data runs out, so any headings left over are dropped along with
                // every non-heading child.
                if (index >= menuData.size()) break;

                JSONObject child = (JSONObject) childObj;

                if (!DSConstants.ElementType.HEADING.getValue().equals(child.get("type"))) continue;

                JSONObject menuItem = new JSONObject();
                menuItem.put("type", DSConstants.ElementType.MENU_ITEM.getValue());
                menuItem.put("content", child.get("content"));

                JSONObject style = new JSONObject();
                JSONObject headingStype = getOrCreateStyle(child);

                copyTypography(headingStype, style, menuStyle);

                // The index advances only for headings, so the first heading takes the first entry
                // whatever children come before it.
                JSONObject data = menuData.get(index++);

                JSONObject dataNode = new JSONObject();
                dataNode.put("display_name", data.get("display_name"));
                dataNode.put("link_url", data.get("page_link_url"));
                dataNode.put("component_id", data.get("portal_page_id"));

                // Each entry that gets used must have a page_link_url, or toString throws.
                addedUrls.add(data.get("page_link_url").toString());

                menuItem.put("style", style);
                menuItem.put("children", new JSONArray());
                menuItem.put("data", dataNode);

                newChildren.add(menuItem);
            }

            // Done before traversal reads the children, so the new menu items are visited in place
            // of the headings.
            node.put("children", newChildren);

            List<String> excluded = new ArrayList<>();

            // Entries whose URL was never placed become excluded; an unplaced entry that shares a
            // URL with a placed one is not excluded.
            for (JSONObject d : menuData) {
                String url = d.get("page_link_url").toString();
                if (!addedUrls.contains(url)) excluded.add(url);
            }

            JSONObject dataObj = new JSONObject();
            dataObj.put("excluded_list", excluded);

            // Replaces any data the menu node already had.
            node.put("data", dataObj);
        }

        @Override
        public void afterChildren(JSONObject node, ComponentTraversalContext ctx) {}

        /**
         * For each key the heading's value wins, the menu's value is the fallback, and the key is
         * omitted when neither has it.
         */
        private static void copyTypography(JSONObject headingStype, JSONObject style, JSONObject menuStyle) {

            List<String> keys = List.of(
                    "font-size",
                    "font-weight",
                    "color",
                    "font-family"
            );

            for (String key : keys) {
                if (headingStype.containsKey(key)) style.put(key, headingStype.get(key));
                else if (menuStyle.containsKey(key)) style.put(key, menuStyle.get(key));
            }
        }
    }

    /**
     * Has a side effect: a node with no style gains an empty style object, even when nothing is
     * then written into it.
     */
    private static JSONObject getOrCreateStyle(JSONObject node) {
        JSONObject style = (JSONObject) node.get("style");
        if (style == null) {
            style = new JSONObject();
            node.put("style", style);
        }
        return style;
    }
}
