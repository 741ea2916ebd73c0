/*
 * Turns the text of a PDF into plain text that keeps reading order and writes detected tables as
 * pipe-separated rows. During getText, PDFBox callbacks pass glyphs through writeString and
 * processString into PDFBoxLine objects. Each separator callback flushes the pending line through
 * separatorHandler into a Y-sorted grid of PDFBoxTableRow rows that hold PDFBoxTableColumn cells,
 * while processTextPosition keeps running font-size statistics and every glyph. getProcessedText
 * then scans that grid for column-aligned rows to build PDFBoxTable regions, cuts the page into
 * blocks with PDFBoxTextBlock.recursiveXYCut, and writes each block's cells. Lines that look like
 * headings are collected into keywordsList along the way.
 */
package com.zoho.creator.documentprocessor.pdfextractor;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.StringJoiner;
import java.util.TreeMap;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * Instance state is filled during a getText run and is never reset, so a second getProcessedText
 * call on the same instance also sees rows, tables and statistics from earlier runs.
 */
class PDFBoxPositionStripper extends PDFTextStripper 
{

	private Integer charCount = 0;
	private Float avgFontSize = 0f;
	private Float standardDeviationFontSize = 0f;
	/**
	 * Running sum of squared deviations for the font-size variance (Welford's method); charCount,
	 * avgFontSize and standardDeviationFontSize are updated together in processTextPosition.
	 */
	private Float m1 = 0f;
	/**
	 * Line being built from the current text run; it is null once separatorHandler has placed it
	 * into the grid.
	 */
	private PDFBoxLine currentLine;
	private List<String> keywordsList = new ArrayList<String>();
	private List<PDFBoxTable> tablesList = new ArrayList<PDFBoxTable>();
	/**
	 * Grid rows keyed by the Y of their first line; TextPosition Y grows down the page, so
	 * ascending keys run from top to bottom. separatorHandler snaps nearby Ys to an existing key.
	 */
	private TreeMap<Float,PDFBoxTableRow> rowMap = new TreeMap<>();
	/**
	 * Set by writeLineSeparator and cleared once processString or separatorHandler uses it to
	 * decide whether the next word starts a new visual row.
	 */
	private Boolean isNewLine = false;
	/**
	 * Snapshot of rowMap taken at each page end; getProcessedText reads rows by their position in
	 * this list, so the list is null until getText has reached a page end.
	 */
	List<Entry<Float,PDFBoxTableRow>> rowsEntryList;
	private List<TextPosition> positions = new ArrayList<>();
	/**
	 * Last line placed in the grid, so that the next flushed line can be appended to it when it
	 * continues the same text.
	 */
	PDFBoxLine lastProcessedLine = null;

	PDFBoxPositionStripper() throws IOException
	{
		// The custom separators only change the base class's own text output, which
		// getProcessedText throws away; the layout here comes from the overridden callbacks.
		super.setParagraphEnd("ZCP");
		super.setWordSeparator("ZCW");
		super.setLineSeparator("ZCL");
	}

	public List<String> getKeywordsList() {
		return keywordsList;
	}

	public void setKeywordsList(List<String> keywordsList) {
		this.keywordsList = keywordsList;
	}
	
	public List<TextPosition> getPositions() {
        return positions;
    }
	
	/**
	 * PDFBox passes all glyphs of a page through here before that page's write callbacks run;
	 * besides the statistics, each glyph is kept for the XY cut in getProcessedText.
	 */
	protected void processTextPosition(TextPosition textPosition) 
	{
		// Running mean and standard deviation of the font sizes
        charCount++;
        Float fontSize = textPosition.getFontSizeInPt();
        // Example with sizes 10 then 12: the first glyph gives avg 10 and m1 0; the second gives
        // delta 2, avg 11, delta2 1, m1 2, variance 2/2 = 1 and deviation 1. The divisor is
        // charCount, so this is the population variance.
        Float delta = fontSize - avgFontSize;
        avgFontSize += delta / charCount;
        Float delta2 = fontSize - avgFontSize;
        m1 += delta * delta2;
        Float variance = charCount > 1 ? m1 / (charCount) : 0;
        standardDeviationFontSize = (float)Math.sqrt(variance);
        positions.add(textPosition);
		super.processTextPosition(textPosition);
	}
	
	protected void writeParagraphSeparator() throws IOException
	{
		if(currentLine != null)
		{
			// A line with more than three space-separated pieces whose first and last glyphs sit
			// at different Ys spans several visual rows, and only such a line is marked as a
			// paragraph end; shorter lines and single-row lines are flushed as plain lines.
			if(currentLine.getText().split(" ").length > 3 && (currentLine.getFirstLetter().getY() != currentLine.getLastLetter().getY()))
			{
				separatorHandler(true);
			}
			else
			{
				separatorHandler(false);
			}
		}
		super.writeParagraphSeparator();
	}
	
	protected void writePageEnd() throws IOException
	{
		if(currentLine != null)
		{
			separatorHandler(false);
		}
		// The snapshot is taken after the final flush so that the page's last line is included;
		// rows from earlier pages of the same run stay in rowMap and appear here too.
		rowsEntryList = new ArrayList<>(rowMap.entrySet());
		super.writePageEnd();
	}
	
	protected void writeWordSeparator() throws IOException 
	{
		if(currentLine != null)
		{
			separatorHandler(false);
		}
		super.writeWordSeparator();
	}
	
	protected void writeLineSeparator() throws IOException 
	{
		// Only flags the break and leaves the pending line in place, so processString can still
		// merge the next row into it when the two rows line up.
		isNewLine = true;
		super.writeLineSeparator();
	}
	
	/**
	 * Splits each text run into pieces before processString sees them: at a glyph whose X lies
	 * left of the previous glyph on the same row (matching top, middle or bottom Y, with the glyph
	 * height and factor 0.4 passed to PDFBoxTextExtractor.isEqual), and at any run of three or
	 * more spaces. Each piece except the last is flushed at once through separatorHandler, so
	 * separate pieces become separate grid cells.
	 */
	protected void writeString(String text, List<TextPosition> textPositions) throws IOException 
	{
		if(!text.trim().isEmpty())
		{
			// Counts the spaces since the last non-space glyph; it is subtracted from a piece's
			// end index so that trailing spaces are left out.
			int consecutiveSpaceCount = 0;
			int startPosition = 0;
	
			for (int i = 0; i < textPositions.size(); i++) 
			{
				if ((i != 0 && textPositions.get(i - 1).getX() > textPositions.get(i).getX() && 
					(
						PDFBoxTextExtractor.isEqual(textPositions.get(i - 1).getY(), textPositions.get(i).getY(), textPositions.get(i).getHeight(), 0.4f) ||
						PDFBoxTextExtractor.isEqual((textPositions.get(i - 1).getY()+(textPositions.get(i - 1).getHeight()/2)), (textPositions.get(i).getY()+(textPositions.get(i).getHeight()/2)), textPositions.get(i).getHeight(), 0.4f) ||
						PDFBoxTextExtractor.isEqual(textPositions.get(i - 1).getEndY(), textPositions.get(i).getEndY(), textPositions.get(i).getHeight(), 0.4f))))
				{
					// The piece ends before the spaces that precede glyph i, and the next piece
					// begins at the glyph that jumped back to the left.
					this.processString(pieceText(text, textPositions, startPosition, i-consecutiveSpaceCount), textPositions.subList(startPosition, i-consecutiveSpaceCount));
					this.separatorHandler(false);
					startPosition = i;
					consecutiveSpaceCount = 0;
				}
				if (textPositions.get(i).getUnicode().equals(" ")) 
				{
					consecutiveSpaceCount++;
				} 
				else 
				{
					// Example: glyphs A, three spaces, B. At B (i=4) the count is 3, so the piece
					// [0,1) "A" is processed and flushed, and B starts the next piece at index 4.
					if (consecutiveSpaceCount > 2) 
					{
						// When the run opens with spaces, i minus the count is 0 and nothing comes
						// before them, so the start simply moves past them.
						if((i - consecutiveSpaceCount) != 0)
						{
							this.processString(pieceText(text, textPositions, startPosition, i-consecutiveSpaceCount), textPositions.subList(startPosition, i-consecutiveSpaceCount));
							this.separatorHandler(false);
						}
						consecutiveSpaceCount = 0;
						startPosition = i;
					}
					consecutiveSpaceCount = 0;
				}
				
			}
			// The condition is false only for a run of one glyph, which then goes to the else
			// branch and is processed whole. In every other case the tail from startPosition,
			// without trailing spaces, is processed and stays pending until the next separator.
			if (startPosition != (textPositions.size() - 1) || startPosition != 0) 
			{
				this.processString(pieceText(text, textPositions, startPosition, textPositions.size()-consecutiveSpaceCount), textPositions.subList(startPosition, textPositions.size()-consecutiveSpaceCount));
			} 
			else if (startPosition == 0) 
			{
				this.processString(text, textPositions);
			}
		}
		super.writeString(text, textPositions);
	}

	/**
	 * Text and glyph indexes line up only when both have the same length; otherwise the piece is
	 * rebuilt from each glyph's Unicode, since one glyph can map to several characters.
	 */
	private String pieceText(String text, List<TextPosition> textPositions, int from, int to)
	{
		if (text.length() == textPositions.size())
		{
			return text.substring(from, to);
		}
		StringBuilder builder = new StringBuilder();
		for (TextPosition glyph : textPositions.subList(from, to))
		{
			builder.append(glyph.getUnicode());
		}
		return builder.toString();
	}

	/**
	 * Wraps the piece as a one-word line; what happens to it depends on whether a line is pending
	 * and whether a line break came before it.
	 */
	private void processString(String text, List<TextPosition> textPositions) 
	{
		if (!text.isEmpty()) 
		{
			PDFBoxWord currentWord = new PDFBoxWord(text, textPositions);
			PDFBoxLine currentLine = new PDFBoxLine(currentWord);
			if (this.currentLine == null) 
			{
				this.currentLine = currentLine;
			} 
			else 
			{
				if (isNewLine) 
				{
					Float prevLineStartX = this.currentLine.getFirstLetter().getX();
					Float prevLineEndX = this.currentLine.getEndX();
					Float prevLineHeight = this.currentLine.getLastLetter().getHeight();
					Float prevLineAvgX = (prevLineStartX + prevLineEndX) / 2;

					Float currentLineStartX = currentLine.getFirstLetter().getX();
					Float currentLineEndX = currentLine.getEndX();
					Float currentLineHeight = currentLine.getLastLetter().getHeight();
					Float currentLineAvgX = (currentLineStartX + currentLineEndX) / 2;
					
					// The pending line continues onto the new row when both last glyphs have
					// nearly equal heights (factor 0.2) and the two rows line up by left edge,
					// right edge or centre (0.75 of a space width). The new word then joins the
					// pending line with a newline prefix; otherwise the pending line is flushed
					// and the new one takes its place.
					if (PDFBoxTextExtractor.isEqual(prevLineHeight, currentLineHeight, currentLineHeight, 0.2f) && 
						(PDFBoxTextExtractor.isEqual(prevLineStartX, currentLineStartX, this.currentLine.getLastLetter().getWidthOfSpace(), 0.75f) ||
						 PDFBoxTextExtractor.isEqual(prevLineEndX, currentLineEndX, this.currentLine.getLastLetter().getWidthOfSpace(), 0.75f) ||
						 PDFBoxTextExtractor.isEqual(prevLineAvgX, currentLineAvgX, this.currentLine.getLastLetter().getWidthOfSpace(), 0.75f))) 
					{
						this.currentLine.setIsLineEnd(true);
						this.currentLine.addWordWithLineBreak(currentWord);
					} 
					else 
					{
						this.separatorHandler(false);
						this.currentLine = currentLine;
					}
					isNewLine = false;
				} 
				else 
				{
					// No break since the previous piece, so the word extends the pending line on
					// the same row.
					this.currentLine.addWord(currentWord);
				}
			}
		}
	}

	/**
	 * Places the pending line into the grid and clears it. isParaEnd marks the placed line as a
	 * paragraph end; otherwise a pending line break marks it as a line end and is used up. A line
	 * with empty text is left pending.
	 */
	private void separatorHandler(Boolean isParaEnd)
	{
		if(this.currentLine != null && !this.currentLine.getText().isEmpty())
		{
			Float y = this.currentLine.getFirstLetter().getY();
			PDFBoxTableColumn currentColumn = new PDFBoxTableColumn(this.currentLine);
			Boolean isNewColumn = true;
			if(this.lastProcessedLine != null)
			{
				TextPosition lastProcessedLineLastLetter = this.lastProcessedLine.getLastWord().getLastLetter();
				Float prevLineLastLetterX = lastProcessedLineLastLetter.getEndX();
				Float prevLineLastX = this.lastProcessedLine.getEndX();
				Float prevLineStartX = this.lastProcessedLine.getStartX();
				Float prevLineLastLetterY = lastProcessedLineLastLetter.getY();
				
				TextPosition currentLineFirstLetter = this.currentLine.getFirstWord().getFirstLetter();
				Float currentLineFirstLetterX = currentLineFirstLetter.getX();
				Float currentLineFirstLetterY = currentLineFirstLetter.getY();
				
				// The line continues lastProcessedLine in one of two cases. Either it starts on
				// the same row just after its last glyph (Y within half a height, X within five
				// space widths, and X roughly inside the previous line's span), or it lies about
				// one line height below and lines up with it by start, centre or end. Its words
				// are then appended, no new cell is made, and the end flags go to the merged line.
				if((PDFBoxTextExtractor.isEqual(prevLineLastLetterY, currentLineFirstLetterY, currentLineFirstLetter.getHeight(), 0.5f) 
					&& PDFBoxTextExtractor.isEqual(prevLineLastLetterX, currentLineFirstLetterX, currentLineFirstLetter.getWidthOfSpace(), 5f) 
					&& PDFBoxTextExtractor.isBetween(this.lastProcessedLine.getStartX(), currentLineFirstLetterX, this.lastProcessedLine.getEndX(), currentLineFirstLetter.getWidthOfSpace(), 1.2f)) 
					|| 
					(
						PDFBoxTextExtractor.lessOrEqual(Math.abs(currentLineFirstLetterY - prevLineLastLetterY), currentLineFirstLetter.getHeight(), currentLineFirstLetter.getHeight(), 1.2f) 
						&&
						(
							(
								PDFBoxTextExtractor.isEqual(this.lastProcessedLine.getStartX(), currentColumn.getStartX(), this.currentLine.getFirstLetter().getWidthOfSpace(), 0.2f)
								|| 
								PDFBoxTextExtractor.isEqual((prevLineStartX + prevLineLastX) / 2, currentColumn.getAvgX(), this.currentLine.getLastLetter().getWidthOfSpace(), 0.2f)
								|| 
								PDFBoxTextExtractor.isEqual(prevLineLastX, currentColumn.getEndX(), this.currentLine.getLastLetter().getWidthOfSpace(), 0.2f)
							)
						)
					)
				) 
				{
					
					isNewColumn = false;
					this.lastProcessedLine.addWordsInLine(this.currentLine);
					if (isParaEnd) 
					{
						this.lastProcessedLine.setIsParaEnd(true);
					} 
					else if (isNewLine) 
					{
						this.lastProcessedLine.setIsLineEnd(true);
						isNewLine = false;
					}
					// The grid cell for lastProcessedLine already holds this merged line object,
					// so this column only serves to keep lastProcessedLine pointing at the merged
					// line.
					currentColumn = new PDFBoxTableColumn(this.lastProcessedLine);				
				} 
				else if (isParaEnd) 
				{
					this.currentLine.setIsParaEnd(true);
				} 
				else if (isNewLine) 
				{
					this.currentLine.setIsLineEnd(true);
					isNewLine = false;
				}
			}
			else if (isParaEnd) 
			{
				this.currentLine.setIsParaEnd(true);
			} 
			else if (isNewLine) 
			{
				this.currentLine.setIsLineEnd(true);
				isNewLine = false;
			}
			if(isNewColumn)
			{
				// An exact Y key is reused directly. Otherwise the first row whose start, middle
				// or end Y is near this line's (half a space width as the scale) lends its key, so
				// slightly offset baselines share one row; a new row is created only if no row
				// matches.
				if(!rowMap.containsKey(y))
				{
					for (Entry<Float, PDFBoxTableRow> rowEntry : rowMap.entrySet()) 
					{
						PDFBoxTableRow row = rowEntry.getValue();
						if(PDFBoxTextExtractor.isEqual(row.getStartY(), y, currentColumn.getLine().getFirstLetter().getWidthOfSpace(), 0.5f)
							|| PDFBoxTextExtractor.isEqual(row.getAvgY(), (y+this.currentLine.getEndY())/2, this.currentLine.getLastLetter().getWidthOfSpace(), 0.5f)
							|| PDFBoxTextExtractor.isEqual(row.getEndY(), this.currentLine.getEndY(), this.currentLine.getLastLetter().getWidthOfSpace(), 0.5f))
						{
							y = rowEntry.getKey();
							break;
						}
					}
					if(rowMap.containsKey(y))
					{
						PDFBoxTableRow row = rowMap.get(y);
						row.addColumn(currentColumn);
					}
					else
					{
						PDFBoxTableRow row = new PDFBoxTableRow(currentColumn, y);
						rowMap.put(y, row);
					}	
				}
				else
				{
					PDFBoxTableRow row = rowMap.get(y);
					row.addColumn(currentColumn);
				}
				
			}
			lastProcessedLine = currentColumn.getLine();
			this.currentLine = null;
		}
	}
		/**
		 * A line is a keyword candidate when its first glyph's font name contains italic, oblique
		 * or bold, when that glyph is at least one standard deviation above the mean font size, or
		 * when the line ends with a colon. For example, with a mean of 10 pt and a deviation of 1
		 * pt, an 11 pt line qualifies. Candidates with five or more space-separated pieces are
		 * dropped.
		 */
		private void checkAndAddKeyword(PDFBoxLine line) {

			Boolean isKeyword = false;
			if (line.getFirstLetter().getFont().getName().toLowerCase().contains("italic")
					|| line.getFirstLetter().getFont().getName().toLowerCase().contains("oblique")
					|| line.getFirstLetter().getFont().getName().toLowerCase().contains("bold")) {
				isKeyword = true;
			}

			if (line.getFirstLetter().getFontSizeInPt() >= (avgFontSize + standardDeviationFontSize)) {
				isKeyword = true;
			}

			if (line.getLastLetter().getUnicode().equals(":")) {
				isKeyword = true;
			}

			if (!isKeyword || (line.getText().split(" ").length >= 5)) {
				return;
			}

			// The list holds at most 20 entries with no duplicates, and plain integer or decimal
			// text such as -3 or 4.5 is skipped.
			if (keywordsList.size() < 20 && !keywordsList.contains(line.getText())
					&& !line.getText().matches("-?\\d+(\\.\\d+)?")) {
				keywordsList.add(line.getText());
			}
			return;
		}

	/**
	 * pageNumber is 1-based and only picks the media box for the XY cut; the glyphs and rows come
	 * from whatever pages getText covered under the stripper's page range.
	 */
	public String getProcessedText(PDDocument pdDocument, Integer pageNumber) throws IOException
	{
		// Runs all the callbacks; the returned text is not used, only the state the callbacks
		// build.
		getText(pdDocument);
		// Maps a row index to the cell indexes a table has already claimed, so later searches skip
		// those cells.
		Map<Integer, List<Integer>> addedCoordinates = new HashMap<>();

		// First pass: from each unclaimed cell, walk down pairs of consecutive rows looking for
		// cells that line up in the next row, and record a PDFBoxTable when enough columns align.
		for(int rowCursor = 0; rowCursor < rowsEntryList.size(); rowCursor++)
		{
			Entry<Float, PDFBoxTableRow> rowMapEntry = rowsEntryList.get(rowCursor);
			PDFBoxTableRow currentRow = rowMapEntry.getValue();
			List<Entry<Float, PDFBoxTableColumn>> currentColumns = currentRow.getColumnsMapEntryList();
			for(int columnCursor = 0; columnCursor < currentColumns.size(); columnCursor++)
			{
				Float startColumn = Float.MAX_VALUE;
				Float endColumn = 0f;
				Float startRow = currentRow.getStartY();
				Float endRow = 0f;
				Boolean isTable = false;
				Integer tableColumnsCount = 0;
				Integer rowCount = 0;
				// Lets the search skip one row that does not match; while it is set, the row
				// before the skipped one is compared with the row after it. A second miss in a row
				// ends the search.
				Integer consecutiveMissedRowCount = 0;
				// Maps each 1-based column number to the alignment kind last matched for it: 1
				// start, 2 centre, 3 end, 4 start and centre, 5 centre and end, 6 start and end, 7
				// all three, where each combined kind means the edges matched the same cell.
				Map<Integer,Integer> alignmentMap = new HashMap<>();
				String startColumnText = "";
				if(addedCoordinates.containsKey(rowCursor) && addedCoordinates.get(rowCursor).contains(columnCursor))
				{
					// Already added to table
				}
				else
				{
					PDFBoxTableColumn firstRowFirstColumn = null;
					// The loop stops at the second-to-last row because each step compares row i
					// with row i+1.
					xLoop : for(int i = rowCursor; i < rowsEntryList.size() - 1; i++)
					{
						PDFBoxTableRow currentSearchRow = (consecutiveMissedRowCount > 0) ? rowsEntryList.get(i - 1).getValue() : rowsEntryList.get(i).getValue();
						PDFBoxTableRow nextSearchRow = rowsEntryList.get(i + 1).getValue();
						Integer columnCount = 0;
						List<Entry<Float, PDFBoxTableColumn>> currentSearchColumns = currentSearchRow.getColumnsMapEntryList();
						List<Integer> matchedColumnIndexes = new ArrayList<>();
						Float prevColumnEndX = -1f;
						Float nextColumnStartX = -1f;
						Float currentEndRow = -1f;
						// The first row starts at the seed cell and later rows start at column 0;
						// the loop stops once more cells have matched than the first row
						// established.
						for(int j = ((rowCount == 0) ? columnCursor : 0); (j < currentSearchColumns.size()) && (columnCount <= tableColumnsCount); j++)
						{
							// If nothing has matched yet and only the row's last cell remains, the
							// whole search ends, so a row's last cell never seeds a table on its
							// own.
							if((columnCount == 0) && (j == (currentSearchColumns.size()-1)))
							{
								break xLoop;
							}
							PDFBoxTableColumn currentRowSearchColumn = currentSearchColumns.get(j).getValue();
							// After the first row, the seed cell stands in for each row's first
							// compared cell, which anchors every row to the same first column.
							if(columnCount == 0 && firstRowFirstColumn != null)
							{
								currentRowSearchColumn = firstRowFirstColumn;
							}

							if((addedCoordinates.containsKey(i+1)) && (addedCoordinates.get(i+1).contains(j)))
							{
								continue;
							}

							Entry<Integer, PDFBoxTableColumn> startXcolumnEntry = null,endXcolumnEntry = null,avgXcolumnEntry = null;
							int prevIndex = (matchedColumnIndexes.size() > 0) ? matchedColumnIndexes.get(matchedColumnIndexes.size()-1) : -1;
							// On the first row, or for a column with no recorded kind, all three
							// edges are tried. After that, only edges that matched before for that
							// column are tried; for example, a column recorded as 5 is tried by
							// centre and end but not by start.
							if(rowCount == 0
								|| !(alignmentMap.containsKey(columnCount+1))
								|| 
								(
									(alignmentMap.get(columnCount+1) == 1) ||
									(alignmentMap.get(columnCount+1) == 4) ||
									(alignmentMap.get(columnCount+1) == 6) ||
									(alignmentMap.get(columnCount+1) == 7)
								)
							)
							{
								startXcolumnEntry = nextSearchRow.getXColumn(currentRowSearchColumn, 1, prevIndex,prevColumnEndX,nextColumnStartX);
							}
							if(rowCount == 0
								|| !(alignmentMap.containsKey(columnCount+1))
								|| 
								(
									(alignmentMap.get(columnCount+1) == 3) ||
									(alignmentMap.get(columnCount+1) == 5) ||
									(alignmentMap.get(columnCount+1) == 6) ||
									(alignmentMap.get(columnCount+1) == 7)
								)
							)
							{
								endXcolumnEntry = nextSearchRow.getXColumn(currentRowSearchColumn, 3, prevIndex,prevColumnEndX,nextColumnStartX);
							}


							if(rowCount == 0
								|| !(alignmentMap.containsKey(columnCount+1))
								||
								(
									(alignmentMap.get(columnCount+1) == 2) ||
									(alignmentMap.get(columnCount+1) == 4) ||
									(alignmentMap.get(columnCount+1) == 5) ||
									(alignmentMap.get(columnCount+1) == 7)
								)									
							)
							{
								avgXcolumnEntry = nextSearchRow.getXColumn(currentRowSearchColumn,  2, prevIndex,prevColumnEndX,nextColumnStartX);
							}

							// When choosing the cell index, a start match wins over a centre match
							// and a centre match over an end match; the combined kinds below
							// refine the recorded alignment.
							if(startXcolumnEntry != null || avgXcolumnEntry != null || endXcolumnEntry != null)
							{
								if(columnCount == 0)
								{
									rowCount++;
								}
								columnCount++;
								PDFBoxTableColumn matchedColumn = null;
								startColumnText = (rowCount == 1 && columnCount == 1) ? currentRowSearchColumn.getLine().getText() : startColumnText;
								if(rowCount == 1 && columnCount == 1)
								{
									startColumn = (startColumn < currentRowSearchColumn.getStartX()) ? startColumn : currentRowSearchColumn.getStartX();
									firstRowFirstColumn = currentRowSearchColumn;
								}
								Integer alignment = -1;
								if(startXcolumnEntry != null)
								{
									matchedColumnIndexes.add(startXcolumnEntry.getKey());
									matchedColumn = startXcolumnEntry.getValue();
									alignment = 1;
								}
								else if(avgXcolumnEntry != null)
								{
									matchedColumnIndexes.add(avgXcolumnEntry.getKey());
									matchedColumn = avgXcolumnEntry.getValue();
									alignment = 2;
								}
								else if(endXcolumnEntry != null)
								{
									matchedColumnIndexes.add(endXcolumnEntry.getKey());
									matchedColumn = endXcolumnEntry.getValue();
									alignment = 3;
								}
								
								
								if(columnCount == 1)
								{
									startColumn = (startColumn < matchedColumn.getStartX()) ? startColumn : matchedColumn.getStartX();
								}
								// Only the first matched row sets the table's column count and its
								// top and right extent.
								if(rowCount == 1)
								{
									endColumn = (endColumn > currentRowSearchColumn.getEndX()) ? endColumn : currentRowSearchColumn.getEndX();
									startRow = (startRow < currentRowSearchColumn.getLine().getFirstLetter().getY()) ? startRow : currentRowSearchColumn.getLine().getFirstLetter().getY();
									tableColumnsCount++;
								}
								if(startXcolumnEntry != null && avgXcolumnEntry != null && endXcolumnEntry != null && (startXcolumnEntry.getKey() == endXcolumnEntry.getKey()) && (startXcolumnEntry.getKey() == avgXcolumnEntry.getKey()))
								{
									alignment = 7;
								}
								else if(startXcolumnEntry != null && avgXcolumnEntry != null && (startXcolumnEntry.getKey() == avgXcolumnEntry.getKey()))
								{
									alignment = 4;

								}
								else if(avgXcolumnEntry != null && endXcolumnEntry != null && (avgXcolumnEntry.getKey() == endXcolumnEntry.getKey()))
								{
									alignment = 5;
								}
								else if(startXcolumnEntry != null && endXcolumnEntry != null && (startXcolumnEntry.getKey() == endXcolumnEntry.getKey()))
								{
									alignment = 6;
								}
								// Kinds are recorded only from the second matched row on, so
								// matches in the first row never restrict the edges tried later.
								if(rowCount > 1  && (!alignmentMap.containsKey(columnCount) || alignmentMap.get(columnCount) != alignment))
								{
									alignmentMap.put(columnCount, alignment);
								}
								// A table is accepted when the first row pair aligns more than two
								// columns, or when a later two-column row has a cell whose line
								// ends more than one glyph height below the top of the matched
								// cell in the next row.
								if(rowCount == 1 && (columnCount > 2))
								{
									isTable = true;
								}
								else if(rowCount > 1 && columnCount == 2 && (((currentRowSearchColumn.getLine().getEndY() - matchedColumn.getLine().getFirstLetter().getY())) > currentRowSearchColumn.getLine().getFirstLetter().getHeight()))
								{
									isTable = true;
								}
								currentEndRow = (currentEndRow > matchedColumn.getLine().getEndY()) ? currentEndRow : matchedColumn.getLine().getEndY();
								// A full row of matches claims the matched cells of row i+1 and
								// extends the table's bottom and right edges.
								if(columnCount == tableColumnsCount)
								{
									endColumn = (endColumn > matchedColumn.getEndX()) ? endColumn : matchedColumn.getEndX();
									addedCoordinates.put(i+1, matchedColumnIndexes);
									endRow = (endRow > currentEndRow) ? endRow : currentEndRow;
								}


							}
							else if(columnCount != tableColumnsCount && consecutiveMissedRowCount == 0)
							{
								consecutiveMissedRowCount++;
								if(rowCount > 0)
								{
									if(rowCount == 1)
									{
										tableColumnsCount = 0;
									}
									rowCount--;
								}
								continue xLoop;
							}
							else
							{
								// A later miss ends the search when nothing has matched at all, or
								// moves on to the next row pair when this row has partial matches;
								// otherwise the next cell is tried.
								if(rowCount == 0 && columnCount == 0)
								{
									break xLoop;
								}
								if(matchedColumnIndexes.size() > 0)
								{
									continue xLoop;
								}
							}
						}
						// A complete row of more than one column clears the skip; any other
						// outcome uses up the one allowed skip or ends the search.
						if(columnCount == tableColumnsCount && tableColumnsCount > 1)
						{
							consecutiveMissedRowCount = 0;
						}
						else
						{
							if(consecutiveMissedRowCount != 0)
							{
								break;
							}
							consecutiveMissedRowCount++;
							if(rowCount > 0)
							{
								if(rowCount == 1)
								{
									tableColumnsCount = 0;
								}
								rowCount--;
							}
						}
					}
					if(isTable)
					{
						// The table keeps rowCursor as the row its text output starts from.
						tablesList.add(new PDFBoxTable(rowCursor,startColumn,endColumn,startRow,endRow));
					}
				}
			}
		}
		
		StringBuilder stringBuilder = new StringBuilder();

		// getPage is 0-based, hence pageNumber-1.
		Rectangle2D pageBounds = new Rectangle2D.Double(0, 0, pdDocument.getPage(pageNumber-1).getMediaBox().getWidth(), pdDocument.getPage(pageNumber-1).getMediaBox().getHeight());
		PDFBoxTextBlock rootBlock = new PDFBoxTextBlock(pageBounds, getPositions());
		// Second pass: the page's glyphs are cut into blocks, with 0.9 of the mean font size
		// passed to the cut, and the blocks are written in the order returned.
		List<PDFBoxTextBlock> blocks = PDFBoxTextBlock.recursiveXYCut(rootBlock, rootBlock, (float)avgFontSize*0.9f);
		for(PDFBoxTextBlock textBlock : blocks)
		{
			Float prevEndX = null;
			for(int rowCursor = 0; rowCursor < rowsEntryList.size(); rowCursor++)
			{
				Entry<Float, PDFBoxTableRow> rowMapEntry = rowsEntryList.get(rowCursor);
				PDFBoxTableRow currentRow = rowMapEntry.getValue();
				Float currentY = rowMapEntry.getKey();
				List<Entry<Float, PDFBoxTableColumn>> currentColumns = currentRow.getColumnsMapEntryList();
				// A row is written in a block when its Y lies between the block's top and bottom,
				// with slack taken from the first or last cell's glyph height (factor 0.3).
				if(PDFBoxTextExtractor.lessOrEqual((float)textBlock.getBounds().getMinY(), currentY, currentColumns.get(0).getValue().getLine().getFirstLetter().getHeight(), 0.3f) &&
					PDFBoxTextExtractor.lessOrEqual(currentY, (float)textBlock.getBounds().getMaxY(), currentColumns.get(currentColumns.size()-1).getValue().getLine().getLastLetter().getHeight(), 0.3f)
				)
				{
					for(int columnCursor = 0; columnCursor < currentColumns.size(); columnCursor++)
					{
						PDFBoxTableColumn column = currentColumns.get(columnCursor).getValue();
						// A cell must lie horizontally inside the block, with slack of 0.2 of a
						// space width at each edge.
						if(PDFBoxTextExtractor.lessOrEqual((float)textBlock.getBounds().getMinX(), column.getStartX(), column.getLine().getFirstLetter().getWidthOfSpace(), 0.2f) &&
								PDFBoxTextExtractor.lessOrEqual(column.getEndX(), (float)textBlock.getBounds().getMaxX(), column.getLine().getLastLetter().getWidthOfSpace(), 0.2f)
							)
						{
							PDFBoxTable table = getTable(column);

							if(table == null)
							{
								if(column.getIsProcessed())
								{
									continue;
								}
								PDFBoxLine line = column.getLine();
								// A gap of more than three space widths from the previous cell is
								// kept as three spaces; with a space width of 3 and a previous end
								// of 100, a cell starting at 110 gets them.
								if(prevEndX != null && (column.getStartX() - prevEndX) > (line.getFirstLetter().getWidthOfSpace()*3))
								{
									stringBuilder.append("   ");
								}
								stringBuilder.append(line.getText());
								prevEndX = column.getEndX();
								if(line.getIsParaEnd())
								{
									stringBuilder.append("\n");
								}
								else
								{
									stringBuilder.append(" ");
								}
								checkAndAddKeyword(line);
								// Marked so that a cell covered by several overlapping blocks is
								// written only once.
								column.setIsProcessed(true);
							}
							else 
							{
								// A table is written whole when the first of its cells is reached,
								// and its getText marks it processed. prevEndX is reset so that
								// the next cell is not spaced relative to the table.
								if(!table.getIsProcessed())
								{
									stringBuilder.append("\n\n");
									stringBuilder.append(table.getText(rowsEntryList));
									stringBuilder.append("\n");
									prevEndX = null;
								}
							}
						}
						// Cells are sorted by start X, so once one ends past the block's right
						// edge the rest of the row is treated as outside the block.
						if(column.getEndX() > (textBlock.getBounds().getMaxX()+0.2f))
						{
							break;
						}
					}
					stringBuilder.append("\n");
				}
				// Rows ascend in Y, so no later row can fall inside this block.
				if(currentY > (textBlock.getBounds().getMaxY()+0.2f))
				{
					break;
				}

			}
			if(prevEndX != null)
			{
				stringBuilder.append("\n");
			}

		} 

		// Tables whose cells fell in no block are appended at the end.
		if(!tablesList.isEmpty())
		{
			for(PDFBoxTable table : tablesList)
			{
				if(!table.getIsProcessed())
				{
					stringBuilder.append("\n\n");
					stringBuilder.append(table.getText(rowsEntryList));
					stringBuilder.append("\n");
				}
			}	
		}	
		return stringBuilder.toString();
	}

	/**
	 * Returns the first table whose bounds contain the cell's start, end, top and bottom, each
	 * with slack of 0.75 of a space width, or null when no table does.
	 */
	private PDFBoxTable getTable(PDFBoxTableColumn column)
	{
		for(PDFBoxTable table : tablesList)
		{
			if(
				PDFBoxTextExtractor.lessOrEqual(table.getStartX(), column.getStartX(), column.getLine().getFirstLetter().getWidthOfSpace(), 0.75f) &&
				PDFBoxTextExtractor.lessOrEqual(column.getEndX(), table.getEndX(), column.getLine().getFirstLetter().getWidthOfSpace(), 0.75f) &&
				PDFBoxTextExtractor.lessOrEqual(table.getStartY(), column.getLine().getFirstLetter().getY(), column.getLine().getFirstLetter().getWidthOfSpace(), 0.75f) &&
				PDFBoxTextExtractor.lessOrEqual(column.getLine().getEndY(), table.getEndY(), column.getLine().getFirstLetter().getWidthOfSpace(), 0.75f)
			)
			{
				return table;
			}
		}
		return null;
	}
	
	/**
	 * Rectangular region found by the first pass, together with the index of its first row in
	 * rowsEntryList.
	 */
	class PDFBoxTable
	{
		private Float startX;
		private Float endX;
		private Float startY;
		private Float endY;
		Rectangle2D tableBounds;
		private int rowCursor;
		private Boolean isProcessed = false;
		
		
		public PDFBoxTable(int rowCursor, Float startX, Float endX, Float startY, Float endY) {
			super();
			this.startX = startX;
			this.endX = endX;
			this.startY = startY;
			this.endY = endY;
			tableBounds = new Rectangle2D.Float(startX, startY, endX-startX, endY-startY);
			this.rowCursor = rowCursor;
		}
		public Float getStartX() {
			return startX;
		}
		public void setStartX(Float startX) {
			this.startX = startX;
		}
		public Float getEndX() {
			return endX;
		}
		public void setEndX(Float endX) {
			this.endX = endX;
		}
		public Float getStartY() {
			return startY;
		}
		public void setStartY(Float startY) {
			this.startY = startY;
		}
		public Float getEndY() {
			return endY;
		}
		public void setEndY(Float endY) {
			this.endY = endY;
		}
		public Rectangle2D getTableBounds() {
			return tableBounds;
		}
		public void setTableBounds(Rectangle2D tableBounds) {
			this.tableBounds = tableBounds;
		}
		public Boolean getIsProcessed() {
			return isProcessed;
		}
		
		
		/**
		 * Walks rows from the table's first row and joins the cells inside its bounds as " | a | b
		 * | " for each row. It returns as soon as a cell starts below the table's bottom edge, and
		 * it marks the table processed so that callers write it only once.
		 */
		public String getText(List<Entry<Float, PDFBoxTableRow>> rows)
		{
			StringJoiner rowJoiner = new StringJoiner("\n");
			for(int i = rowCursor; i < rows.size(); i++)
			{
				Entry<Float, PDFBoxTableRow> rowMapEntry = rows.get(i);
                PDFBoxTableRow currentRow = rowMapEntry.getValue();
                List<Entry<Float, PDFBoxTableColumn>> currentColumns = currentRow.getColumnsMapEntryList();
                StringJoiner columnJoiner = new StringJoiner(" | "," | "," | ");
                for(int j = 0; j < currentColumns.size(); j++)
                {
                	Entry<Float, PDFBoxTableColumn> columnMapEntry = currentColumns.get(j); 
                	PDFBoxTableColumn column = columnMapEntry.getValue();
                	if(PDFBoxTextExtractor.lessOrEqual(this.startX, column.getStartX(), column.getLine().getFirstLetter().getWidthOfSpace(), 0.75f) &&
                			PDFBoxTextExtractor.lessOrEqual(column.getEndX(), this.endX, column.getLine().getFirstLetter().getWidthOfSpace(), 0.75f) &&
                			PDFBoxTextExtractor.lessOrEqual(this.startY, column.getLine().getFirstLetter().getY(), column.getLine().getFirstLetter().getWidthOfSpace(), 0.75f) &&
                			PDFBoxTextExtractor.lessOrEqual(column.getLine().getEndY(), this.endY, column.getLine().getFirstLetter().getWidthOfSpace(), 0.75f)
                		)
                	{
                		columnJoiner.add(column.getLine().getText());
                	}
                	else if(!PDFBoxTextExtractor.lessOrEqual(column.getLine().getFirstLetter().getY(), this.endY, column.getLine().getFirstLetter().getWidthOfSpace(), 0.75f))
                	{
                		this.isProcessed = true;
                		return rowJoiner.toString();
                	}
                }
                if(columnJoiner.length() > 3)
                {
                	rowJoiner.add(columnJoiner.toString());
                }
			}
			this.isProcessed = true;
			return rowJoiner.toString();
		}

	}
	
	/**
	 * Cells that share one row Y, ordered left to right by start X in columnMap.
	 */
	class PDFBoxTableRow
	{
		private Float startY;
		private Float endY;
		private Float avgY;
		private TreeMap<Float, PDFBoxTableColumn> columnMap = new TreeMap<>();
		private List<Entry<Float, PDFBoxTableColumn>> columnsMapEntryList;
		
		public PDFBoxTableRow(PDFBoxTableColumn column, Float startY) 
		{
			super();
			this.addColumn(column);
			this.startY = startY;
			this.endY = column.getLine().getEndY();
			// The Y bounds come from the first cell only; cells added later do not change startY,
			// endY or avgY.
			avgY = (this.startY + this.endY)/2;
		}
		public void addColumn(PDFBoxTableColumn column)
		{
			// Keyed by start X, so a second cell with the same start X replaces the first one.
			columnMap.put(column.getStartX(), column);
		}
		public List<Entry<Float, PDFBoxTableColumn>> getColumnsMapEntryList() 
		{
			// The list is cached on the first call and not refreshed by later addColumn calls; the
			// shown callers first read it after getText has finished adding cells.
			if(this.columnsMapEntryList == null)
			{
				this.columnsMapEntryList = new ArrayList<>(this.columnMap.entrySet());
			}
			return columnsMapEntryList;
		}
		public void setColumnsMapEntryList(List<Entry<Float, PDFBoxTableColumn>> columnsMapEntryList) 
		{
			this.columnsMapEntryList = columnsMapEntryList;
		}
		public TreeMap<Float, PDFBoxTableColumn> getColumnMap() {
			return columnMap;
		}
		public void setColumnMap(TreeMap<Float, PDFBoxTableColumn> columnMap) {
			this.columnMap = columnMap;
		}
		public PDFBoxTableRow(List<PDFBoxTableColumn> columns) 
		{
			super();
		}
		
		/**
		 * Finds the cell in this row that lines up with the search cell by start (1), centre (2)
		 * or end (3) X, with 1.3 space widths as the scale, and returns its index and cell, or
		 * null. With no previous match it takes the first aligned cell from the left and gives up
		 * if that one overlaps. After a match at prevIndex, only the very next cell may match,
		 * which keeps matched cells in left-to-right order.
		 */
		public Entry<Integer, PDFBoxTableColumn> getXColumn(PDFBoxTableColumn currentRowSearchColumn, int alignment, int prevIndex, Float prevColumnEndX, Float nextColumnStartX)
		{
			if(prevIndex == -1)
			{
			    int index = 0;
				for (Entry<Float, PDFBoxTableColumn> entry : columnMap.entrySet()) 
				{
	                final PDFBoxTableColumn column = entry.getValue();
	                Float value1 = null;
	                Float value2 = null;
	                if(alignment == 1)
	                {
	                   value1 =  column.getStartX();
	                   value2 = currentRowSearchColumn.getStartX();
	                }
	                else if(alignment == 2)
	                {
	                	value1 = column.getAvgX();
	                	value2 = currentRowSearchColumn.getAvgX();
	                }
	                else if(alignment == 3)
	                {
	                	value1 = column.getEndX();
	                	value2 = currentRowSearchColumn.getEndX();
	                }
	                if(PDFBoxTextExtractor.isEqual(value1, value2, column.getLine().getFirstLetter().getWidthOfSpace(), 1.3f))
	                {
	                	if(!isOverlapping(column, currentRowSearchColumn, index, prevColumnEndX, nextColumnStartX))
	                	{
	                		return Map.entry(index,column);
	                	}
	                	break;
	                }
	                index++;
	            }
			}
			else if((prevIndex+1) < columnMap.size())
			{
				Entry<Float, PDFBoxTableColumn> columnMapEntry = getColumnsMapEntryList().get(prevIndex+1);
                PDFBoxTableColumn column = columnMapEntry.getValue();
                Float value1 = null;
                Float value2 = null;
                if(alignment == 1)
                {
                   value1 =  column.getStartX();
                   value2 = currentRowSearchColumn.getStartX();
                }
                else if(alignment == 2)
                {
                	value1 = column.getAvgX();
                	value2 = currentRowSearchColumn.getAvgX();
                }
                else if(alignment == 3)
                {
                	value1 = column.getEndX();
                	value2 = currentRowSearchColumn.getEndX();
                }
                if(PDFBoxTextExtractor.isEqual(value1, value2, column.getLine().getFirstLetter().getWidthOfSpace(), 1.3f))
                {
                	int index = prevIndex+1;
                	if(!isOverlapping(column, currentRowSearchColumn, index, prevColumnEndX, nextColumnStartX))
                	{
                		return Map.entry(index,column);
                	}
                }
			}
			return null;
		}



		/**
		 * Rejects a match when the search cell would run into the candidate's neighbours in this
		 * row: the previous cell ends at or past the search cell's start, or the next cell starts
		 * at or before its end. For example, a search cell spanning X 50 to 120 next to a cell
		 * starting at 110 counts as overlap.
		 */
		private Boolean isOverlapping(PDFBoxTableColumn matchedColumn, PDFBoxTableColumn currentRowSearchColumn, int index, Float prevColumnEndX, Float nextColumnStartX) 
		{
			// A value of -1 means no explicit bound was given; the callers in this class always
			// pass -1.
			if(prevColumnEndX != -1f && prevColumnEndX >= matchedColumn.getStartX())
			{
				return true;
			}
			if(nextColumnStartX != -1f && nextColumnStartX <= matchedColumn.getEndX())
			{
				return true;
			}
			
			if(index != 0)
			{
				Entry<Float, PDFBoxTableColumn> prevColumnMapEntry = getColumnsMapEntryList().get(index-1);
				PDFBoxTableColumn prevColumn = prevColumnMapEntry.getValue();
				if(prevColumn.getEndX() >= currentRowSearchColumn.getStartX())
				{
					return true;
				}
			}
			if(index != (columnMap.size()-1))
			{
				Entry<Float, PDFBoxTableColumn> nextColumnMapEntry = getColumnsMapEntryList().get(index+1);
				PDFBoxTableColumn nextColumn = nextColumnMapEntry.getValue();
				if(nextColumn.getStartX() <= currentRowSearchColumn.getEndX())
				{
					return true;
				}
			}
			
			return false;
		}

		public Float getStartY() {
			return startY;
		}
		public void setStartY(Float startY) {
			this.startY = startY;
		}
		public Float getEndY() {
			return endY;
		}
		public void setEndY(Float endY) {
			this.endY = endY;
		}
		public Float getAvgY() {
			return avgY;
		}
		public void setAvgY(Float avgY) {
			this.avgY = avgY;
		}

		
		
		
	}
	
	/**
	 * Grid cell wrapping one line; its X bounds are fixed from the line when the cell is created.
	 */
	class PDFBoxTableColumn
	{
		private PDFBoxLine line;
		private Float startX;
		private Float endX;
		private Float avgX;
		/**
		 * Set by the output pass so that a cell is written only once.
		 */
		private Boolean isProcessed = false;
		
		public PDFBoxTableColumn(PDFBoxLine line) {
			super();
			this.startX = line.getFirstLetter().getX();
			this.endX = line.getEndX();
			this.avgX = (this.startX + this.endX)/2;
			this.line = line;
		}
		public Float getEndX() {
			return endX;
		}
		public Float getAvgX() {
			return avgX;
		}
		public Float getStartX() {
			return startX;
		}
		public void setStartX(Float startX) {
			this.startX = startX;
		}
		public PDFBoxLine getLine() {
			return line;
		}
		public void setLine(PDFBoxLine line) {
			this.line = line;
		}
		public Boolean getIsProcessed() {
			return isProcessed;
		}
		public void setIsProcessed(Boolean isProcessed) {
			this.isProcessed = isProcessed;
		}
	}

	/**
	 * Words that form one logical line, possibly spread over several visual rows when
	 * processString has merged a continuation.
	 */
	class PDFBoxLine 
	{

		private List<PDFBoxWord> wordsList = new ArrayList<>();
		private Boolean isParaEnd = false;
		private Boolean isLineEnd = false;

		public PDFBoxLine(List<PDFBoxWord> wordsList) 
		{
			super();
			this.setWordsList(wordsList);
		}

		/**
		 * The count includes the newline prefixes added by addWordWithLineBreak.
		 */
		public Integer getCharCount() 
		{
			Integer charCount = 0;
			for (PDFBoxWord word : wordsList) 
			{
				charCount += word.getText().length();
			}
			return charCount;

		}

		public void addWordsInLine(PDFBoxLine currentLine) 
		{
			for (PDFBoxWord word : currentLine.getWordsList()) 
			{
				addWord(word);
			}
		}

		public PDFBoxLine(PDFBoxWord word) 
		{
			addWord(word);
		}

		public List<PDFBoxWord> getWordsList() {
			return wordsList;
		}

		public void setWordsList(List<PDFBoxWord> wordsList) {
			this.wordsList = wordsList;
		}

		public Boolean getIsParaEnd() {
			return isParaEnd;
		}

		public void setIsParaEnd(Boolean isParaEnd) {
			this.isParaEnd = isParaEnd;
		}

		public Boolean getIsLineEnd() {
			return isLineEnd;
		}

		public void setIsLineEnd(Boolean isLineEnd) {
			this.isLineEnd = isLineEnd;
		}

		public void addWord(PDFBoxWord word) 
		{
			wordsList.add(word);
		}

		/**
		 * The newline prefix becomes part of the word's text, so getText and the final output keep
		 * the visual break.
		 */
		public void addWordWithLineBreak(PDFBoxWord word) 
		{
			word.setText("\n" + word.getText());
			wordsList.add(word);
		}

		/**
		 * First non-space glyph of the first word; on a line with no words, get(0) throws.
		 */
		private TextPosition getFirstLetter() 
		{
			PDFBoxWord firstWord = wordsList.get(0);
			return firstWord.getNonSpaceFirstLetter();
		}

		public TextPosition getLastLetter() 
		{
			PDFBoxWord firstWord = wordsList.get(wordsList.size()-1);
			return firstWord.getNonSpaceLastLetter();
		}
		
		/**
		 * Takes the maximum over all words, because words merged from later rows can reach further
		 * right; returns 0 when there are no words.
		 */
		public Float getEndX()
		{
			Float endX = 0f;
			for(PDFBoxWord word : wordsList)
			{
				Float wordEndX = word.getNonSpaceLastLetter().getEndX();
				endX = (endX > wordEndX) ? endX : wordEndX;
			}
			return endX;
		}

		/**
		 * Bottom of the lowest word, computed as top Y plus height of each word's last non-space
		 * glyph.
		 */
		public Float getEndY()
		{
			Float endY = 0f;
			for(PDFBoxWord word : wordsList)
			{
				Float wordEndY = word.getNonSpaceLastLetter().getY() + word.getNonSpaceLastLetter().getHeight();
				endY = (endY > wordEndY) ? endY : wordEndY;
			}
			return endY;
		}
		
		/**
		 * Returns Float.MAX_VALUE when the line has no words.
		 */
		public Float getStartX()
		{
			Float startX = Float.MAX_VALUE;
			for(PDFBoxWord word : wordsList)
			{
				Float wordStartX = word.getNonSpaceFirstLetter().getX();
				startX = (wordStartX < startX) ? wordStartX : startX;
			}
			return startX;
		}
		
		private PDFBoxWord getFirstWord()
		{
			return wordsList.get(0);
		}
		
		private PDFBoxWord getLastWord()
		{
			return wordsList.get(wordsList.size()-1);
		}
		
		/**
		 * Words are joined with single spaces; continuation words carry their own leading newline.
		 */
		public String getText() 
		{
			StringJoiner stringJoiner = new StringJoiner(" ");
			for (PDFBoxWord word : wordsList) 
			{
				stringJoiner.add(word.getText());
			}
			return stringJoiner.toString();
		}
	}

	/**
	 * A piece of text together with the glyphs it came from.
	 */
	class PDFBoxWord 
	{

		private List<TextPosition> lettersList;
		private String text;

		public PDFBoxWord(String text, List<TextPosition> lettersList) 
		{
			super();
			this.setLettersList(lettersList);
			this.text = text;
		}

		public String getText() 
		{
			return text;
		}

		public void setText(String text) 
		{
			this.text = text;
		}

		public void setLettersList(List<TextPosition> lettersList) 
		{
			this.lettersList = lettersList;
		}

		/**
		 * Falls back to the first glyph when every glyph is a space, so an all-space word still
		 * has a position.
		 */
		public TextPosition getNonSpaceFirstLetter() 
		{
			for (TextPosition letter : lettersList) 
			{
				if (!letter.getUnicode().equals(" ")) 
				{
					return letter;
				}
			}
			return lettersList.get(0);
		}

		/**
		 * Falls back to the last glyph when every glyph is a space, matching
		 * getNonSpaceFirstLetter.
		 */
		public TextPosition getNonSpaceLastLetter() 
		{
			for (int i = lettersList.size() - 1; i >= 0; i--) 
			{
				TextPosition letter = lettersList.get(i);
				if (!letter.getUnicode().equals(" ")) 
				{
					return letter;
				}
			}
			return lettersList.get(lettersList.size() - 1);
		}

		public TextPosition getFirstLetter() 
		{
			return lettersList.get(0);
		}

		public TextPosition getLastLetter() 
		{
			return lettersList.get(lettersList.size() - 1);
		}

		public List<TextPosition> getLettersList() 
		{
			return lettersList;
		}
	}
}
