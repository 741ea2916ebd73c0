package com.adventnet.persistence.xml;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

// Stand-in for the maker's XML to DataObject reader: each child element of the root is a row of the table its tag
// names, each attribute a column value (typed by the table's definition when it is known).
public final class Xml2DoConverter {
    private Xml2DoConverter() {
    }

    /** The rows of the XML as a DataObject (fetched rows, no pending operations); values are taken as written. */
    public static DataObject transformIgnoringDVH(InputSource source) throws SAXException, IOException, DataAccessException {
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            root = f.newDocumentBuilder().parse(source).getDocumentElement();
        } catch (ParserConfigurationException e) {
            throw new IOException(e.getMessage(), e);
        }
        WritableDataObject d = new WritableDataObject();
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element e = (Element) n;
            String table = e.getTagName();
            TableDefinition td;
            try {
                td = MetaDataUtil.getTableDefinitionByName(table);
            } catch (MetaDataException ex) {
                throw new DataAccessException(ex.getMessage(), ex);
            }
            Row row = new Row(table);
            NamedNodeMap attrs = e.getAttributes();
            for (int a = 0; a < attrs.getLength(); a++) {
                Node attr = attrs.item(a);
                row.set(attr.getNodeName(), value(td, attr.getNodeName(), attr.getNodeValue()));
            }
            d.addFetchedRow(row);
        }
        return d;
    }

    private static Object value(TableDefinition td, String column, String text) {
        if (td == null) {
            return text;
        }
        for (ColumnDefinition cd : td.getColumnList()) {
            if (cd.getColumnName().equalsIgnoreCase(column)) {
                switch (cd.getSQLType()) {
                    case java.sql.Types.BIGINT:
                        return Long.valueOf(text.trim());
                    case java.sql.Types.INTEGER:
                    case java.sql.Types.SMALLINT:
                        return Integer.valueOf(text.trim());
                    case java.sql.Types.BOOLEAN:
                        return Boolean.valueOf(text.trim());
                    case java.sql.Types.DOUBLE:
                    case java.sql.Types.REAL:
                        return Double.valueOf(text.trim());
                    case java.sql.Types.DECIMAL:
                        return new java.math.BigDecimal(text.trim());
                    default:
                        return text;
                }
            }
        }
        return text;
    }
}
