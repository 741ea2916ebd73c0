/*
 * Parses a search query string with the generated ANTLR lexer and parser, walks the resulting tree
 * with a fresh SearchQueryBaseListener, and returns the text that listener assembled.
 */
package com.zoho.creator.zlquery.internal.logview;

import com.zoho.creator.zlquery.exception.CreatorZLQueryException;
import com.zoho.creator.zlquery.exception.LogViewQueryParserException;
import com.zoho.creator.zlquery.internal.logview.antlr.SearchQueryLexer;
import com.zoho.creator.zlquery.internal.logview.antlr.SearchQueryParser;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

public class SearchQueryTransformer {

	/**
	 * Parser exceptions from the listener pass through unchanged; any other failure is wrapped as
	 * a CreatorZLQueryException with EXCEPTION_WHILE_TRANSFORMING_THE_QUERY.
	 */
	public static String transform(String query) throws LogViewQueryParserException, CreatorZLQueryException {
        try {
            CharStream charStream = CharStreams.fromString(query);
            SearchQueryLexer lexer = new SearchQueryLexer(charStream);
            CommonTokenStream tokens = new CommonTokenStream(lexer);
            SearchQueryParser parser = new SearchQueryParser(tokens);
            SearchQueryParser.SearchQueryContext searchQuery = parser.searchQuery();

            // A new listener is made for each call because its builder and log view are filled by
            // a single walk.
            SearchQueryBaseListener searchQueryBaseListener = new SearchQueryBaseListener();

            ParseTreeWalker walker = new ParseTreeWalker();
            walker.walk(searchQueryBaseListener, searchQuery);

            return searchQueryBaseListener.getQuery();
        } catch (LogViewQueryParserException e) {
            throw e;
        } catch (Exception e) {
            throw new CreatorZLQueryException(ErrorCode.EXCEPTION_WHILE_TRANSFORMING_THE_QUERY, null, null, e);
        }
	}

	private enum ErrorCode implements CreatorZLQueryException.ErrorCode {
		EXCEPTION_WHILE_TRANSFORMING_THE_QUERY;
	}
}
