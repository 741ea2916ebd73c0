/*
 * Splits the glyphs of a page into text blocks by recursive XY-cut, each block pairing a bounding
 * rectangle with its TextPosition list. recursiveXYCut asks the two gap finders for the widest
 * empty band along x and along y, decides which cut to make, builds the two halves with splitBlock
 * and recurses into each. It returns leaf blocks in top-then-bottom or left-then-right order. The
 * page block is passed down unchanged and is read only for its width, to judge whether a vertical
 * cut falls on a column line. All methods are static and build new blocks rather than changing the
 * input.
 */
package com.zoho.creator.documentprocessor.pdfextractor;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.text.TextPosition;

public class PDFBoxTextBlock {
	/**
	 * When built by splitBlock, this is the union of the kept glyph rectangles; a half with no
	 * glyphs gets a zero-size rectangle.
	 */
	private Rectangle2D bounds;
	private List<TextPosition> positions;

	PDFBoxTextBlock(Rectangle2D bounds, List<TextPosition> positions) {
		setBounds(bounds);
		this.positions = positions;
	}

	/**
	 * Leaves positions null, so setPositions must be called before the block reaches
	 * recursiveXYCut, which copies the list.
	 */
	PDFBoxTextBlock(Rectangle2D bounds) {
		setBounds(bounds);
	}

	public Rectangle2D getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle2D bounds) {
		this.bounds = bounds;
	}

	public List<TextPosition> getPositions(){
		return positions;
	}

	public void setPositions(List<TextPosition> positions){
		this.positions = positions;
	}

	/**
	 * Returns the block itself in a one-element list when no cut is made, otherwise the
	 * concatenation of both halves' results. minGap is the least gap that counts and also scales
	 * the height and cut-position checks below.
	 */
	public static List<PDFBoxTextBlock> recursiveXYCut(PDFBoxTextBlock pageBlock, PDFBoxTextBlock block, Float minGap) {
		var verticalGap = getMaxVerticalGap(block, minGap);
		var horizontalGap = getMaxHorizontalGap(block, minGap);

		if(verticalGap != null && horizontalGap != null) {
			var xGap = verticalGap.getValue();
			var yGap = horizontalGap.getValue();
			var cutY = horizontalGap.getKey();
			var cutX = verticalGap.getKey();

			var top = splitBlock(block, Boolean.FALSE, cutY, true);
			var bottom = splitBlock(block, Boolean.FALSE, cutY, false);
			var left = splitBlock(block, Boolean.TRUE, cutX, true);
			var right = splitBlock(block, Boolean.TRUE, cutX, false);

			// When both cuts exist, a wider y-gap wins outright. Otherwise a y-cut is still chosen
			// if moreOrEqual finds the x-gap not at least as wide as either half. Past that check,
			// the x-cut is kept when the halves differ in height, or when they are equally tall,
			// taller than two minGap, and cutX sits on a column line.
			Boolean isHorizontalFirst = false;

			if(yGap > xGap){
				isHorizontalFirst = true;
			}
			else {
				if(!PDFBoxTextExtractor.moreOrEqual(xGap, (float) left.getBounds().getWidth(), minGap, 1.0f)) {
					isHorizontalFirst = true;
				}
				else if(!PDFBoxTextExtractor.moreOrEqual(xGap, (float) right.getBounds().getWidth(), minGap, 1.0f)) {
					isHorizontalFirst = true;
				}

				if(!isHorizontalFirst){
					isHorizontalFirst = true;
					if(PDFBoxTextExtractor.isEqual((float) left.getBounds().getHeight(), (float) right.getBounds().getHeight(), minGap, 1.0f)) {
						if(left.getBounds().getHeight() > minGap * 2){
							// Example: on a page 600 wide, a cutX near 300, 200 or 400, as judged
							// by isEqual with minGap and 5.0f, counts as a column boundary.
							if(PDFBoxTextExtractor.isEqual(cutX, (float) pageBlock.getBounds().getWidth() / 2, minGap, 5.0f)) {
								isHorizontalFirst = false;
							}
							else if(PDFBoxTextExtractor.isEqual(cutX, (float) pageBlock.getBounds().getWidth() / 3, minGap, 5.0f)) {
								isHorizontalFirst = false;
							}
							else if(PDFBoxTextExtractor.isEqual(cutX, (float) pageBlock.getBounds().getWidth() / 3 * 2, minGap, 5.0f)) {
								isHorizontalFirst = false;
							}
						}
					}
					else {
						isHorizontalFirst = false;
					}
				}
			}

			if(isHorizontalFirst) {
				List<PDFBoxTextBlock> result = new ArrayList<>();
				result.addAll(recursiveXYCut(pageBlock, top, minGap));
				result.addAll(recursiveXYCut(pageBlock, bottom, minGap));
				return result;
			}

			List<PDFBoxTextBlock> result = new ArrayList<>();
			result.addAll(recursiveXYCut(pageBlock, left, minGap));
			result.addAll(recursiveXYCut(pageBlock, right, minGap));
			return result;
		}
		// Reached only when no y-gap exists. A vertical cut is made if the halves differ in
		// height, if they are equally tall and cutX is on a column line, or if the gap exceeds ten
		// minGap; for example, with minGap 2 any gap above 20 splits regardless of the other
		// checks.
		if(verticalGap != null){
			var cutX = verticalGap.getKey();
			var gap = verticalGap.getValue();
			var left = splitBlock(block, Boolean.TRUE, cutX, true);
			var right = splitBlock(block, Boolean.TRUE, cutX, false);
			Boolean isSplit = false;

			if(PDFBoxTextExtractor.isEqual((float) left.getBounds().getHeight(), (float) right.getBounds().getHeight(), minGap, 1.0f)) {
				if(left.getBounds().getHeight() > minGap * 2){
					if(PDFBoxTextExtractor.isEqual(cutX, (float) pageBlock.getBounds().getWidth() / 2, minGap, 5.0f)) {
						isSplit = true;
					}
					else if(PDFBoxTextExtractor.isEqual(cutX, (float) pageBlock.getBounds().getWidth() / 3, minGap, 5.0f)) {
						isSplit = true;
					}
					else if(PDFBoxTextExtractor.isEqual(cutX, (float) pageBlock.getBounds().getWidth() / 3 * 2, minGap, 5.0f)) {
						isSplit = true;
					}
				}
			}
			else {
				isSplit = true;
			}

			if(gap > minGap * 10) {
				isSplit = true;
			}

			if(isSplit) {
				List<PDFBoxTextBlock> result = new ArrayList<>();
				result.addAll(recursiveXYCut(pageBlock, left, minGap));
				result.addAll(recursiveXYCut(pageBlock, right, minGap));
				return result;
			}
		}

		// A y-cut found on its own is always taken.
		if(horizontalGap != null){
			var cutY = horizontalGap.getKey();
			var gap = horizontalGap.getValue();

			var top = splitBlock(block, Boolean.FALSE, cutY, true);
			var bottom = splitBlock(block, Boolean.FALSE, cutY, false);

			List<PDFBoxTextBlock> result = new ArrayList<>();
			result.addAll(recursiveXYCut(pageBlock, top, minGap));
			result.addAll(recursiveXYCut(pageBlock, bottom, minGap));
			return result;
		}

		// Reached when no gap exceeds minGap, or when only an x-gap exists and it was rejected
		// above.
		return Collections.singletonList(block);
	}

	/**
	 * Finds the widest gap between x-neighbours, measured from the furthest right edge of the glyphs
	 * so far to the next glyph's x. Returns (cutX, gap), or null if no gap exceeds minGap, as with fewer than two
	 * positions. When gaps tie, the first one wins.
	 */
	private static Map.Entry<Float, Float> getMaxVerticalGap(PDFBoxTextBlock block, Float minGap){
		List<TextPosition> sorted = new ArrayList<>(block.getPositions());
		sorted.sort(Comparator.comparingDouble(TextPosition::getX));

		Float maxGap = 0.0f;
		Float cutX = -1.0f;
		float maxRight = -Float.MAX_VALUE;
		for (int i = 0; i < sorted.size() - 1; i ++ ){
			// A running maximum is used rather than glyph i's own edge, so a wide glyph earlier in
			// x order that overlaps later ones hides any false gap behind them.
			maxRight = Math.max(maxRight, sorted.get(i).getX() + sorted.get(i).getWidthDirAdj());
			// Example with minGap 3 and glyphs at x 10 (width 5), 16 (width 4) and 40: the first
			// gap is 16-15=1 and is ignored; the second is 40-20=20, giving cutX 21 and gap 20.
			Float gap = sorted.get(i + 1).getX() - maxRight;
			if (gap > minGap) {
				if (gap > maxGap){
					maxGap = gap;
					// The +1 places the cut past the furthest right edge so far, so those glyphs
					// land in the left half (x < cut).
					cutX = maxRight + 1;
				}
			}
		}
		if(cutX.equals(-1.0f)){
			return null;
		}
		return Map.entry(cutX, maxGap);
	}

	/**
	 * Mirrors getMaxVerticalGap along y. It sorts by Y, tracks the lowest edge so far as Y plus
	 * heightDir, and returns (cutY, gap) for the widest gap above minGap, first on ties, or null
	 * when there is none.
	 */
	private static Map.Entry<Float, Float> getMaxHorizontalGap(PDFBoxTextBlock block, Float minGap){
		List<TextPosition> sorted = new ArrayList<>(block.getPositions());
		sorted.sort(Comparator.comparingDouble(TextPosition::getY));

		Float maxGap = 0.0f;
		Float cutY = -1.0f;
		float maxBottom = -Float.MAX_VALUE;
		for (int i = 0; i < sorted.size() - 1; i ++ ){
			maxBottom = Math.max(maxBottom, sorted.get(i).getY() + sorted.get(i).getHeightDir());
			Float gap = sorted.get(i + 1).getY() - maxBottom;
			if (gap > minGap) {
				if (gap > maxGap){
					maxGap = gap;
					cutY = maxBottom + 1;
				}
			}
		}
		if(cutY.equals(-1.0f)){
			return null;
		}
		return Map.entry(cutY, maxGap);
	}

	/**
	 * Keeps glyphs whose X (vertical cut) or Y (horizontal cut) is below cut in the first half and
	 * those at or above it in the second, so each glyph lands in exactly one half. Only the
	 * glyph's origin is tested, not its extent.
	 */
	private static PDFBoxTextBlock splitBlock(PDFBoxTextBlock block, Boolean isVerticalCut, Float cut, boolean firstHalf) {
		List<TextPosition> subPositions = new ArrayList<>();
		Rectangle2D rect = null;

		for (TextPosition textPosition : block.getPositions()) {
			if (firstHalf) {
				if (isVerticalCut && textPosition.getX() < cut || !isVerticalCut && textPosition.getY() < cut) {
					subPositions.add(textPosition);
					// The first kept glyph seeds a Rectangle2D.Float and later ones are unioned in
					// with add, so the bounds cover every kept glyph.
					if (rect == null) {
						rect = new Rectangle2D.Float(textPosition.getX(), textPosition.getY(), textPosition.getWidthDirAdj(), textPosition.getHeightDir());
					} else {
						rect.add(new Rectangle2D.Float(textPosition.getX(), textPosition.getY(), textPosition.getWidthDirAdj(), textPosition.getHeightDir()));
					}
				}
			} else {
				if (isVerticalCut && textPosition.getX() >= cut || !isVerticalCut && textPosition.getY() >= cut) {
					subPositions.add(textPosition);
					if (rect == null) {
						rect = new Rectangle2D.Float(textPosition.getX(), textPosition.getY(), textPosition.getWidthDirAdj(), textPosition.getHeightDir());
					} else {
						rect.add(new Rectangle2D.Float(textPosition.getX(), textPosition.getY(), textPosition.getWidthDirAdj(), textPosition.getHeightDir()));
					}
				}
			}
		}

		// No glyph fell on this side, so the half gets an empty list and a zero-size rectangle at
		// the origin.
		if (rect == null) {
			rect = new Rectangle2D.Double(); // fallback
		}

		return new PDFBoxTextBlock(rect, subPositions);
	}
}
