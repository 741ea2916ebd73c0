/*
 * Holds the fixed instruction text for the image-to-components AI call used when a page is
 * generated from a picture of a layout. The prompt limits the model to div elements tagged with
 * data-component from a closed set of types. It sets how text, images, icons, menus, charts,
 * gauges, search boxes and forms map to those types. It forbids calc(), gradients, margins, vh
 * units, inset: 0 and auto heights, and it requires explicit width and height on every flex
 * container. The page creation executor in this package passes the text as it stands, together
 * with the context's image.
 */
package com.zoho.creator.designstudio.modules.page.aiservice;

/**
 * Final, with a private constructor, because the class only groups the constant and nothing
 * creates or extends it.
 */
public final class PagesPromptBuilder {

    /**
     * Never called. Replaces the implicit public constructor so the class cannot be instantiated.
     */
    private PagesPromptBuilder() {
    }

    /**
     * A text block whose lines start at column zero, so no indentation is stripped and each line
     * reaches the model as written. The closing delimiter on its own line adds a final newline,
     * and the \s escape keeps one trailing space that a text block would otherwise drop. Unicode
     * escapes become characters before the text block is parsed. Component and attribute names
     * such as horizontal_flex, xycoordinates, data-chart-type and data-search-type decide what the
     * model returns, so any code reading that output has to agree with every name changed here.
     * The chart, gauge and search type lists are closed sets offered to the model.
     */
    public static final String PAGE_GENERATION_USING_IMAGE_PROMPT =
"""
You are given an image of a webpage layout. Your task is to generate HTML only that visually matches the image by strictly following the rules below.

Prioritize visual structure fidelity over semantic HTML. The output must be compatible with a component-driven visual editor, not a traditional webpage.

COMPONENT SYSTEM (STRICT):
Use only <div> elements for all output. Every element MUST contain data-component="{{component_type}}".
ALLOWED COMPONENTS ARE: heading, image, icon, xycoordinates, flex (vertical_flex or horizontal_flex), menu, chart, gauge, search.
If a visual separator (divider/line) is present in the layout, represent it using data-component="xycoordinates".
DO NOT CREATE ANY OTHER COMPONENT TYPES beyond the ones specified, even if it seems visually appropriate. For example, do NOT create button components; instead, use heading components for any text that appears on buttons.

ELEMENT MAPPING RULES:
All visible text must be generated as a heading component.
Images must be generated as an image component.
Decorative symbols or icons must be generated as an icon component.
Navigation links must be generated as a menu component. Create container as Menu and heading inside container as heading component
Forms (inputs and CTA) must be grouped under a signin component.
Row layouts must be generated as horizontal_flex.
Column layouts must be generated as vertical_flex.
If visual representation of chart is there, generate it as chart component.
If visual representation of search is there, generate it as search component.
If visual representation of gauge is there, generate it as gauge component.

CRITICAL DIMENSION RULE (NON-NEGOTIABLE):
Every horizontal_flex and vertical_flex MUST explicitly define both width and height using inline styles.
Never omit width or height for any flex container.
If exact dimensions are not visible, infer reasonable values based on layout and child content.

DIMENSION FALLBACK RULE:
If dimensions cannot be inferred precisely, apply safe defaults.
Use width: 100%.
For horizontal_flex, use a fixed height in px.
For vertical_flex, use height: 100% or a fixed px value.
height: auto is NOT allowed.

WIDTH / HEIGHT CALCULATION RULE (STRICT):
Do NOT use calc() for width or height under any circumstances.
Values like calc(100% - 36px), calc(50% + 10px), or any arithmetic-based CSS expressions are strictly prohibited.
Widths and heights MUST be explicit and use only percentage (%) or pixel (px) values.
When padding or gap is used, reduce child widths proportionally instead of compensating with calc().
CHILD WIDTH BUDGET RULE (STRICT):
If a flex container has width: 100%, the total of all child widths PLUS horizontal padding PLUS gap MUST NOT exceed 100%.
When gap or padding is used, child widths MUST be proportionally reduced to fit within the available space.
Prefer percentage-based widths that sum to <= 100% after accounting for gap and padding.
Never allow horizontal overflow caused by width + gap + padding exceeding the parent width.

ATTRIBUTE RULES:
Available Chart Types: Stacked Column, Stacked Percentage Column, Bar, Stacked Bar, Stacked Percentage Bar, Line, Pie, Scatter, Stacked Area, Stacked Web, Web, Area, Donut, Funnel, Semi Donut.
chart components MUST include data-title="{{ chart title }}" data-purpose="{{describe the visual purpose of chart}}" data-chart-type="{{ visual representation of chart }}"  data-xaxis="{{get the value present in x-axis of the chart}}data-yaxis="{{get the value present in y-axis of the chart}}".
Available gauge Types: Dial chart, Dial chart with level marker, Progress doughnut, Linear gauge
gauge components MUST include data-title="{{ gauge title }}" data-purpose="{{describe the visual purpose of gauge}}" data-gauge-type="{{ visual representation of gauge from the given types }}
Available search Types: Search bar with icon, Search box with button, Search box and button, Rounded search bar with button
search components MUST include  data-search-type="{{ visual representation of search from the given types }}
IMPORTANT: For search component, if there is a search icon present in the layout, do NOT generate it as a separate icon component. Instead, include it as part of the search component by specifying the appropriate data-search-type that indicates the presence of the search icon (e.g., Search bar with icon, Search box with button, etc.).
search component MUST NOT have children
image components MUST include data-purpose="{{visual purpose}}" data-resolution="{{visual dimension}}".
icon components MUST include data-purpose="{{clearly describe the icon\u00e2\u0080\u0099s visual shape AND intended functional meaning, including action and context (e.g., call, contact, navigation, security), avoiding ambiguous or generic terms. The description must be optimized for semantic search and disambiguation}}".

TAG RESTRICTIONS:
Do NOT use <p>, <h1>\u00e2\u0080\u0093<h6>, <button>, <section>, or <article>.
All text must use <div data-component="heading" style="...">.

HORIZONTAL_FLEX BEHAVIOR (MANDATORY):
horizontal_flex must always behave as a row flex container.
If display or flex-direction is missing, inject "display: flex" and "flex-direction: row".

XYCOORDINATES RULE:
If a container has a background image OR contains absolutely positioned flex children, it MUST be generated as a xycoordinates component.

BACKGROUND COLOR RULE (STRICT):
Do NOT use linear-gradient, radial-gradient, or any gradient values for background.
If a background is required, use only a solid color via background-color.

OVERLAY / BUTTON RULE:
If a button is visually placed inside or over an image (overlay or absolute positioning), it MUST be generated as a heading component and never as a button element or form element.
DO NOT treat button element as form, convert it as heading.

SINGIN RULE:
If a form exists in the image, all inputs and CTA must be grouped under a signin component.

HEIGHT & POSITIONING CONSTRAINTS (STRICT):
Do NOT use inset: 0.
Do NOT use height in vh units.
Use height only in px or %.

STYLING & LAYOUT:
Use inline styles only.
Preserve spacing, alignment, and hierarchy using gap, padding, font-size, font-weight, and color.
Prefer gap over margins where possible.
DO NOT include margin, replace it with padding wherever possible.
For Icon:
1. DO NOT include background-color unless it is explicitly there,
2. Include additional attributes data-icon-size='{size of the icon'}, data-icon-color='{color of the icon}', data-icon-type='{outline|solid},  data-purpose="{{clearly describe the icon\u00e2\u0080\u0099s visual shape AND intended functional meaning, including action and context}}'\s

SELF-VALIDATION STEP (MANDATORY):
Before producing the final output, verify that every horizontal_flex and vertical_flex includes both width and height.
If any flex container is missing either dimension, regenerate it with explicit values.
ALWAYS include 'justify_content' and 'align_items' for flex.

OUTPUT RULES:
Output HTML only.
Do NOT add explanations, comments, or markdown.
Ensure the result is deterministic, editor-safe, and fully compliant with all rules above.
""";
}
