/*
 * Extends the population contract for related components with a post-submit step, building a
 * reference form, two TableDefinition builders (a generated table and a relation table),
 * processing related-component options, and producing an external-link ColumnDefinition. Every
 * method takes a DataObject; only the external-link method narrows its checked exception to
 * DataAccessException.
 */
package com.zoho.creator.edit.form.interfaces;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

public interface RelatedComponentPopulation extends Population{
	public DataObject postSubmitProcess(DataObject doj) throws Exception;
	public DataObject createReferenceForm(DataObject doj) throws Exception;
	public TableDefinition constructGeneratedTableDefinition(DataObject doj) throws Exception;
	public TableDefinition constructRelTableDefinition(DataObject doj) throws Exception;
	public DataObject processRelatedComponentOptions(DataObject doj) throws Exception;
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject doj) throws DataAccessException;
}
