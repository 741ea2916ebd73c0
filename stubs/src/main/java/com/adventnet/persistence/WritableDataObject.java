package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SortColumn;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

// Stand-in for the maker's writable DataObject: rows grouped by table plus the list of pending operations.
public class WritableDataObject implements DataObject {
    private final Map<String, List<Row>> tables = new LinkedHashMap<>();
    private final List<ActionInfo> operations = new ArrayList<>();
    private boolean trackOperations = true;
    private boolean immutable;
    private final List<Join> joins = new ArrayList<>();

    public WritableDataObject() {
    }

    /** A DataObject holding the given rows as they are (no pending operations). */
    public WritableDataObject(Iterator<Row> rows) {
        while (rows.hasNext()) {
            Row r = rows.next();
            rowsForWrite(r.getTableName()).add(r);
        }
    }

    /** The joins of the query that read this DataObject: a row relates to a row of the table it is joined to along them. */
    public void addJoins(List<Join> queryJoins) {
        joins.addAll(queryJoins);
    }

    /** From now on every change of this DataObject fails. */
    public void makeImmutable() {
        immutable = true;
    }

    private void checkWritable() throws DataAccessException {
        if (immutable) {
            throw new DataAccessException("This DataObject is immutable");
        }
    }

    /** Pending actions of one kind ("insert", "update" or "delete") by table name; null when there are none. */
    public HashMap<String, List<ActionInfo>> getActionsFor(String kind) {
        int op;
        switch (kind.toLowerCase()) {
            case "insert":
                op = ActionInfo.INSERT;
                break;
            case "update":
                op = ActionInfo.UPDATE;
                break;
            case "delete":
                op = ActionInfo.DELETE;
                break;
            default:
                throw new IllegalArgumentException("Unknown action kind " + kind);
        }
        HashMap<String, List<ActionInfo>> m = new HashMap<>();
        for (ActionInfo a : operations) {
            if (a.getOperation() == op) {
                m.computeIfAbsent(a.getValue().getTableName(), k -> new ArrayList<>()).add(a);
            }
        }
        return m.isEmpty() ? null : m;
    }

    /** Names of the tables with pending actions, in the order first changed; null when there are none. */
    public List<String> getModifiedTables() {
        List<String> l = new ArrayList<>();
        for (ActionInfo a : operations) {
            if (!l.contains(a.getValue().getTableName())) {
                l.add(a.getValue().getTableName());
            }
        }
        return l.isEmpty() ? null : l;
    }

    /** When false, addRow / updateRow / deleteRow change the rows without recording pending operations. */
    public void setTrackOperations(boolean trackOperations) {
        this.trackOperations = trackOperations;
    }

    private List<Row> rows(String table) {
        for (Map.Entry<String, List<Row>> e : tables.entrySet()) {
            if (e.getKey().equalsIgnoreCase(table)) {
                return e.getValue();
            }
        }
        return new ArrayList<>();
    }

    private List<Row> rowsForWrite(String table) {
        List<Row> l = rows(table);
        if (!tables.containsValue(l)) {
            tables.put(table, l);
        }
        return l;
    }

    /** Adds a row read from the database (no pending operation). */
    public void addFetchedRow(Row row) {
        for (int i = 0; i < row.getValues().size(); i++) {
            if (Row.unset(row.getValues().get(i))) {
                row.getValues().set(i, null);
            }
        }
        row.markClean();
        rowsForWrite(row.getTableName()).add(row);
    }

    private List<Row> select(String table, Predicate<Row> p) {
        return rows(table).stream().filter(p).collect(Collectors.toList());
    }

    @Override
    public boolean isEmpty() {
        return tables.values().stream().allMatch(List::isEmpty);
    }

    @Override
    public boolean containsTable(String tableName) {
        return !rows(tableName).isEmpty();
    }

    @Override
    public List<String> getTableNames() {
        return tables.entrySet().stream().filter(e -> !e.getValue().isEmpty()).map(Map.Entry::getKey).collect(Collectors.toList());
    }

    /** The table's row count; -1 for a table the object does not hold. */
    @Override
    public int size(String tableName) {
        return containsTable(tableName) ? rows(tableName).size() : -1;
    }

    @Override
    public Row getRow(String tableName) throws DataAccessException {
        List<Row> l = rows(tableName);
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public Row getRow(String tableName, Criteria criteria) throws DataAccessException {
        List<Row> l = select(tableName, r -> criteria == null || criteria.matches(r));
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public Row getRow(String tableName, Row condition) throws DataAccessException {
        List<Row> l = select(tableName, matching(tableName, condition));
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public Row getRow(String tableName, Criteria criteria, Join join) throws DataAccessException {
        List<Row> l = joined(tableName, criteria, join);
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public Row getRow(String tableName, Row condition, Join join) throws DataAccessException {
        List<Row> l = joinedRows(tableName, r -> condition == null || r.matches(condition), join);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Rows of tableName that join (by the join's columns) to a row of the other table matching the criteria. */
    private List<Row> joined(String tableName, Criteria criteria, Join join) {
        return joinedRows(tableName, r -> criteria == null || criteria.matches(r), join);
    }

    private List<Row> joinedRows(String tableName, Predicate<Row> onOther, Join join) {
        boolean targetIsBase = join.getBaseTableName().equalsIgnoreCase(tableName);
        String other = targetIsBase ? join.getReferencedTableName() : join.getBaseTableName();
        String[] mine = targetIsBase ? join.getBaseTableColumns() : join.getReferencedTableColumns();
        String[] theirs = targetIsBase ? join.getReferencedTableColumns() : join.getBaseTableColumns();
        List<Row> others = select(other, onOther);
        return select(tableName, r -> {
            for (Row o : others) {
                boolean all = true;
                for (int i = 0; i < mine.length && all; i++) {
                    Object a = r.get(mine[i]);
                    Object b = o.get(theirs[i]);
                    all = a != null && b != null && a.toString().equals(b.toString());
                }
                if (all) {
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    public Row getFirstRow(String tableName) throws DataAccessException {
        return getRow(tableName);
    }

    @Override
    public Row getFirstRow(String tableName, Row condition) throws DataAccessException {
        return getRow(tableName, condition);
    }

    @Override
    public Row getLastRow(String tableName) throws DataAccessException {
        List<Row> l = rows(tableName);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    @Override
    public Row findRow(Row row) throws DataAccessException {
        for (Row r : rows(row.getTableName())) {
            if (r == row) {
                return r;
            }
        }
        Row key = keyOf(row);
        return key == null ? null : getRow(row.getTableName(), key);
    }

    private static Row keyOf(Row row) {
        if (row.getPKColumns().isEmpty()) {
            return null;
        }
        Row key = new Row(row.getTableName());
        for (String c : key.getColumns()) {
            key.set(c, null); // the key alone, without the defaults a new row holds
        }
        for (String c : row.getPKColumns()) {
            if (row.get(c) == null || Row.unset(row.get(c))) {
                return null;
            }
            key.set(c, row.get(c));
        }
        return key;
    }

    @Override
    public Iterator<Row> getRows(String tableName) throws DataAccessException {
        return new ArrayList<>(rows(tableName)).iterator();
    }

    @Override
    public Iterator<Row> getRows(String tableName, Criteria criteria) throws DataAccessException {
        return select(tableName, r -> criteria == null || criteria.matches(r)).iterator();
    }

    @Override
    public Iterator<Row> getRows(String tableName, Row condition) throws DataAccessException {
        return select(tableName, matching(tableName, condition)).iterator();
    }

    /**
     * Rows of the table matching the condition: a row of that table by its values, a row of another by the foreign keys between the two
     * (of the tables themselves where the rows are held under an alias of a query).
     */
    private Predicate<Row> matching(String tableName, Row condition) throws DataAccessException {
        if (condition == null || condition.getTableName() == null || condition.getTableName().equalsIgnoreCase(tableName)) {
            return r -> condition == null || r.matches(condition);
        }
        List<Row> held = rows(tableName);
        String table = held.isEmpty() ? tableName : held.get(0).getOriginalTableName();
        List<com.adventnet.db.persistence.metadata.ForeignKeyDefinition> keys;
        try {
            keys = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getForeignKeys(table, condition.getOriginalTableName());
        } catch (com.adventnet.db.persistence.metadata.MetaDataException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
        for (Join j : keys.isEmpty() ? joins : List.<Join>of()) {
            if (j.getBaseTableName().equalsIgnoreCase(tableName) ? j.getReferencedTableName().equalsIgnoreCase(condition.getTableName())
                    : j.getReferencedTableName().equalsIgnoreCase(tableName) && j.getBaseTableName().equalsIgnoreCase(condition.getTableName())) {
                return joinedRows(tableName, o -> o.matches(condition), j)::contains;
            }
        }
        return r -> keys.stream().anyMatch(k -> {
            boolean slave = k.getSlaveTableName().equalsIgnoreCase(table);
            List<String> mine = slave ? k.getFkColumns() : k.getFkRefColumns(), theirs = slave ? k.getFkRefColumns() : k.getFkColumns();
            for (int i = 0; i < mine.size(); i++) {
                Object a = r.get(mine.get(i)), b = condition.get(theirs.get(i));
                if (a == null || b == null || !a.toString().equals(b.toString())) {
                    return false;
                }
            }
            return true;
        });
    }

    @Override
    public Iterator<Row> getRows(String tableName, Criteria criteria, Join join) throws DataAccessException {
        return joined(tableName, criteria, join).iterator();
    }

    @Override
    public Stream<Row> getRowsAsStream(String tableName) throws DataAccessException {
        return new ArrayList<>(rows(tableName)).stream();
    }

    private Iterator<Row> byOperation(String tableName, int op) {
        List<Row> l = new ArrayList<>();
        for (ActionInfo a : operations) {
            if (a.getOperation() == op && (tableName == null || a.getValue().getTableName().equalsIgnoreCase(tableName))) {
                l.add(a.getValue());
            }
        }
        return l.iterator();
    }

    @Override
    public Iterator<Row> getAddedRows(String tableName) throws DataAccessException {
        return byOperation(tableName, ActionInfo.INSERT);
    }

    @Override
    public Iterator<Row> getUpdatedRows(String tableName) throws DataAccessException {
        return byOperation(tableName, ActionInfo.UPDATE);
    }

    @Override
    public Iterator<Row> getDeletedRows(String tableName) throws DataAccessException {
        return byOperation(tableName, ActionInfo.DELETE);
    }

    @Override
    public Object getFirstValue(String tableName, String columnName) throws DataAccessException {
        Row r = getRow(tableName);
        return r == null ? null : r.get(columnName);
    }

    @Override
    public Object getValue(String tableName, String columnName, Criteria criteria) throws DataAccessException {
        Row r = getRow(tableName, criteria);
        return r == null ? null : r.get(columnName);
    }

    @Override
    public Object getValue(String tableName, String columnName, Row condition) throws DataAccessException {
        Row r = getRow(tableName, condition);
        return r == null ? null : r.get(columnName);
    }

    @Override
    public Iterator get(String tableName, String columnName) throws DataAccessException {
        List<Object> values = new ArrayList<>();
        Iterator<Row> rows = getRows(tableName);
        while (rows.hasNext()) {
            values.add(rows.next().get(columnName));
        }
        return values.iterator();
    }

    @Override
    public void set(String tableName, String columnName, Object value) throws DataAccessException {
        checkWritable();
        Row r = getRow(tableName);
        if (r == null) {
            throw new DataAccessException("No row of " + tableName + " in this DataObject");
        }
        r.set(columnName, value);
        updateRow(r);
    }

    private ActionInfo pending(Row row) {
        for (ActionInfo a : operations) {
            if (a.getValue() == row) {
                return a;
            }
        }
        return null;
    }

    @Override
    public void addRow(Row row) throws DataAccessException {
        checkWritable();
        rowsForWrite(row.getTableName()).add(row);
        if (trackOperations) {
            // A row added for writing draws its generated keys: its holders take their values, and it keeps them until written.
            PersistenceBean.drawKeys(row);
            operations.add(new ActionInfo(ActionInfo.INSERT, row));
            row.setOperationIndex(Row.OPERATION_INSERT);
        }
    }

    @Override
    public void updateRow(Row row) throws DataAccessException {
        checkWritable();
        Row existing = findRow(row);
        if (existing == null) {
            throw new DataAccessException("Row to update is not in this DataObject: " + row);
        }
        if (existing != row) {
            for (int i = 0; i < row.getColumns().size(); i++) {
                existing.set(row.getColumns().get(i), row.getValues().get(i));
            }
        }
        if (trackOperations && pending(existing) == null) {
            operations.add(new ActionInfo(ActionInfo.UPDATE, existing));
            existing.setOperationIndex(Row.OPERATION_UPDATE);
        }
    }

    @Override
    public void updateBlindly(Row row) throws DataAccessException {
        checkWritable();
        if (findRow(row) == null) {
            rowsForWrite(row.getTableName()).add(row);
        }
        if (trackOperations && pending(row) == null) {
            operations.add(new ActionInfo(ActionInfo.UPDATE, row));
            row.setOperationIndex(Row.OPERATION_UPDATE);
        }
    }

    @Override
    public void deleteRow(Row row) throws DataAccessException {
        checkWritable();
        Row existing = findRow(row);
        Row target = existing == null ? row : existing;
        rows(target.getTableName()).remove(target);
        if (!trackOperations) {
            return;
        }
        ActionInfo p = pending(target);
        if (p != null) {
            operations.remove(p);
            if (p.getOperation() == ActionInfo.INSERT) {
                return;
            }
        }
        operations.add(new ActionInfo(ActionInfo.DELETE, target));
        target.setOperationIndex(Row.OPERATION_DELETE);
    }

    @Override
    public void deleteRowIgnoreFK(Row row) throws DataAccessException {
        deleteRow(row);
    }

    @Override
    public void deleteRows(String tableName, Criteria criteria) throws DataAccessException {
        for (Row r : select(tableName, x -> criteria == null || criteria.matches(x))) {
            deleteRow(r);
        }
    }

    @Override
    public void deleteRows(String tableName, Row condition) throws DataAccessException {
        for (Row r : select(tableName, x -> condition == null || x.matches(condition))) {
            deleteRow(r);
        }
    }

    @Override
    public void deleteRowsIgnoreFK(String tableName, Row condition) throws DataAccessException {
        deleteRows(tableName, condition);
    }

    @Override
    public Object getValue(String tableName, int columnIndex, Criteria criteria) throws DataAccessException {
        Row r = getRow(tableName, criteria);
        return r == null ? null : r.get(columnIndex);
    }

    @Override
    public void sortRows(String tableName, SortColumn... sortColumns) throws DataAccessException {
        checkWritable();
        Comparator<Row> cmp = (a, b) -> 0;
        for (SortColumn s : sortColumns) {
            Comparator<Row> c = (a, b) -> compareValues(a.get(s.getColumnName()), b.get(s.getColumnName()));
            cmp = cmp.thenComparing(s.isAscending() ? c : c.reversed());
        }
        rows(tableName).sort(cmp);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    @Override
    public void merge(DataObject other) throws DataAccessException {
        checkWritable();
        if (other == null) {
            return;
        }
        WritableDataObject o = (WritableDataObject) other;
        for (Map.Entry<String, List<Row>> e : o.tables.entrySet()) {
            for (Row r : e.getValue()) {
                if (findRow(r) == null) {
                    rowsForWrite(e.getKey()).add(r);
                }
            }
        }
        for (ActionInfo a : o.operations) {
            if (pending(a.getValue()) == null) {
                operations.add(a);
            }
        }
    }

    @Override
    public void append(DataObject other) throws DataAccessException {
        checkWritable();
        WritableDataObject o = (WritableDataObject) other;
        for (Map.Entry<String, List<Row>> e : o.tables.entrySet()) {
            rowsForWrite(e.getKey()).addAll(e.getValue());
        }
        operations.addAll(o.operations);
    }

    @Override
    public DataObject getDataObject(List tableNames, Row condition) throws DataAccessException {
        WritableDataObject d = new WritableDataObject();
        for (Object t : tableNames) {
            for (Row r : select((String) t, x -> condition == null || !condition.getTableName().equalsIgnoreCase((String) t) || x.matches(condition))) {
                d.rowsForWrite((String) t).add(r);
            }
        }
        return d;
    }

    @Override
    public DataObject getDataObject(String tableName, Criteria criteria) throws DataAccessException {
        WritableDataObject d = new WritableDataObject();
        for (Row r : select(tableName, x -> criteria == null || criteria.matches(x))) {
            d.rowsForWrite(tableName).add(r);
        }
        return d;
    }

    /** The pending operations as they are now: the program reads them before a write and hands them on after it. */
    @Override
    public List<ActionInfo> getOperations() {
        return new ArrayList<>(operations);
    }

    /** Forgets pending operations once they are written. */
    public void clearOperations() {
        for (ActionInfo a : operations) {
            a.getValue().markClean();
        }
        operations.clear();
    }

    @Override
    public Object clone() {
        WritableDataObject d = new WritableDataObject();
        Map<Row, Row> copies = new java.util.IdentityHashMap<>();
        for (Map.Entry<String, List<Row>> e : tables.entrySet()) {
            List<Row> l = d.rowsForWrite(e.getKey());
            for (Row r : e.getValue()) {
                Row c = (Row) r.clone();
                copies.put(r, c);
                l.add(c);
            }
        }
        for (ActionInfo a : operations) {
            Row c = copies.get(a.getValue());
            d.operations.add(new ActionInfo(a.getOperation(), c == null ? (Row) a.getValue().clone() : c));
        }
        return d;
    }

    @Override
    public DataObject dataClone() {
        WritableDataObject d = new WritableDataObject();
        for (Map.Entry<String, List<Row>> e : tables.entrySet()) {
            for (Row r : e.getValue()) {
                Row c = (Row) r.clone();
                d.rowsForWrite(e.getKey()).add(c);
            }
        }
        return d;
    }

    @Override
    public String toString() {
        return tables.toString();
    }
}
