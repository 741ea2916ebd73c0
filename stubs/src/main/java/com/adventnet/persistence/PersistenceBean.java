package com.adventnet.persistence;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SqlWriter;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.interceptor.CreatePersistenceRequest;
import com.adventnet.persistence.interceptor.DeletePersistenceRequest;
import com.adventnet.persistence.interceptor.ModifyPersistenceRequest;
import com.adventnet.persistence.interceptor.PersistenceInterceptor;
import com.adventnet.persistence.interceptor.PersistenceRequest;
import com.adventnet.persistence.interceptor.RetrievePersistenceRequest;
import com.adventnet.persistence.internal.SequenceGeneratorRepository;
import com.adventnet.persistence.internal.UniqueValueHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Stand-in for the maker's persistence bean: runs queries through JDBC and writes DataObject changes back.
public class PersistenceBean implements Persistence {

    private RelationalAPI api() {
        return RelationalAPI.getInstance();
    }

    @Override
    public DataObject constructDataObject() {
        return new WritableDataObject();
    }

    /** The query itself, or, where it selects no columns or "*" (of every table when it names none, else of its table), a copy selecting the tables' columns. */
    public static SelectQuery withTableColumns(SelectQuery query) throws DataAccessException {
        SelectQuery q = query;
        boolean star = false;
        for (Column c : query.getSelectColumns()) {
            star |= "*".equals(c.getColumnName());
        }
        if (q.getSelectColumns().isEmpty() || star) {
            q = (SelectQuery) query.clone();
            List<Column> given = new ArrayList<>(q.getSelectColumns());
            for (Column c : given) {
                q.removeSelectColumn(c);
            }
            for (Column c : given.isEmpty() ? Collections.singletonList(Column.getColumn(null, "*")) : given) {
                if (!"*".equals(c.getColumnName())) {
                    q.addSelectColumn(c);
                    continue;
                }
                for (Table t : q.getTableList()) {
                    if (c.getTableAlias() != null && !c.getTableAlias().equals(t.getTableAlias())) {
                        continue;
                    }
                    TableDefinition td;
                    try {
                        td = MetaDataUtil.getTableDefinitionByName(t.getTableName());
                    } catch (MetaDataException e) {
                        throw new DataAccessException("Unknown table " + t.getTableName(), e);
                    }
                    if (td == null) {
                        throw new DataAccessException("Unknown table " + t.getTableName());
                    }
                    for (String name : td.getColumnNames()) {
                        q.addSelectColumn(Column.getColumn(t.getTableAlias(), name));
                    }
                }
            }
        }
        return q;
    }

    /**
     * The program's persistence interceptors (PersistenceInterceptor), first to last, that each read and write passes
     * through before the chain's tail runs it. No file of the program names them for a bean (the maker's bean
     * configuration is not among the files); each is given an empty bean configuration.
     */
    private static final String[] INTERCEPTORS = {"com.zoho.creator.datachangetracker.DataModificationTrackerInterceptor"};

    /** Work the chain's tail runs for the request that carries it. */
    private interface Work {
        Object run() throws DataAccessException;
    }

    private static PersistenceInterceptor chain;

    private static synchronized PersistenceInterceptor chain() throws DataAccessException {
        if (chain == null) {
            PersistenceInterceptor next = new PersistenceInterceptor() {
                public Object process(PersistenceRequest request) throws DataAccessException {
                    return ((Work) request.getRequestProperty(Work.class.getName())).run();
                }
                public void setNextInterceptor(PersistenceInterceptor next) {
                }
                public void setBeanConfiguration(DataObject beanConfiguration) {
                }
                public String getInterceptorName() {
                    return "PersistenceBean";
                }
                public void cleanup() {
                }
            };
            for (int i = INTERCEPTORS.length - 1; i >= 0; i--) {
                try {
                    PersistenceInterceptor link = (PersistenceInterceptor) Class.forName(INTERCEPTORS[i]).getDeclaredConstructor().newInstance();
                    link.setBeanConfiguration(new WritableDataObject());
                    link.setNextInterceptor(next);
                    next = link;
                } catch (ReflectiveOperationException e) {
                    throw new DataAccessException("Interceptor " + INTERCEPTORS[i] + ": " + e, e);
                }
            }
            chain = next;
        }
        return chain;
    }

    /** The request through the interceptor chain, whose tail runs the work. */
    private static Object intercepted(PersistenceRequest request, Work work) throws DataAccessException {
        request.setRequestProperty(Work.class.getName(), work);
        return chain().process(request);
    }

    @Override
    public DataObject get(SelectQuery query) throws DataAccessException {
        return (DataObject) intercepted(new RetrievePersistenceRequest(query), () -> select(query));
    }

    private DataObject select(SelectQuery query) throws DataAccessException {
        SelectQuery q = withTableColumns(query);
        List<Column> cols = q.getSelectColumns();
        String first = q.getTableList().get(0).getTableAlias();
        WritableDataObject dobj = new WritableDataObject();
        dobj.addJoins(q.getJoins());
        Set<String> seen = new HashSet<>();
        SqlWriter.Sql sql = SqlWriter.select(q);
        try (Connection c = api().getConnection(); PreparedStatement ps = c.prepareStatement(sql.getSQL())) {
            RelationalAPI.bind(ps, sql.getParams());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Map<String, Row> rows = new LinkedHashMap<>();
                    Map<String, Boolean> nonNull = new HashMap<>();
                    for (int i = 0; i < cols.size(); i++) {
                        Column col = cols.get(i);
                        String alias = col.getTableAlias() == null ? first : col.getTableAlias();
                        String table = q.getTableNameForTableAlias(alias);
                        if (table == null) {
                            table = alias;
                        }
                        Row r = rows.computeIfAbsent(alias + "\u0000" + table, k -> null);
                        if (r == null) {
                            r = new Row(table, alias.equalsIgnoreCase(table) ? null : alias); // a table joined under an alias: its rows go by the alias
                            rows.put(alias + "\u0000" + table, r);
                        }
                        Object v = RelationalAPI.fromJdbc(rs.getObject(i + 1));
                        r.set(col.getColumnAlias() != null && col.getClass() != Column.class ? col.getColumnAlias() : col.getColumnName(), v);
                        if (v != null) {
                            nonNull.put(alias + "\u0000" + table, true);
                        }
                    }
                    for (Map.Entry<String, Row> e : rows.entrySet()) {
                        if (!nonNull.containsKey(e.getKey())) {
                            continue;
                        }
                        Row r = e.getValue();
                        String key = r.getTableName() + "\u0000" + r.getValues();
                        if (seen.add(key)) {
                            dobj.addFetchedRow(r);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage() + " [" + sql + "]", e);
        }
        return dobj;
    }

    @Override
    public DataObject get(String tableName, Criteria criteria) throws DataAccessException {
        List<String> tables = new ArrayList<>(Collections.singletonList(tableName));
        tablesOf(criteria, tables);
        if (tables.size() > 1) {
            // A criteria on another table's columns joins that table along the foreign keys, as the group reads do.
            return get(QueryConstructor.get(tables, criteria));
        }
        SelectQuery q = new SelectQueryImpl(Table.getTable(tableName));
        q.setCriteria(criteria);
        return get(q);
    }

    @Override
    public DataObject get(List tableNames, Criteria criteria) throws DataAccessException {
        return get(QueryConstructor.get(tableNames, criteria));
    }

    @Override
    public DataObject get(List tableNames, List optionalTableNames, Criteria criteria) throws DataAccessException {
        return get(QueryConstructor.get(tableNames, optionalTableNames, criteria));
    }

    @Override
    public DataObject get(List tableNames, Row condition) throws DataAccessException {
        return get(QueryConstructor.get(tableNames, condition));
    }

    @Override
    public DataObject get(List tableNames, List conditions) throws DataAccessException {
        return get(QueryConstructor.get(tableNames, conditions));
    }

    @Override
    public DataObject getForPersonality(String personalityName, Criteria criteria) throws DataAccessException {
        return get(QueryConstructor.getForPersonality(personalityName, criteria));
    }

    @Override
    public DataObject getForPersonality(String personalityName, Row condition) throws DataAccessException {
        return get(QueryConstructor.getForPersonality(personalityName, condition));
    }

    @Override
    public DataObject getForPersonality(String personalityName, List conditions) throws DataAccessException {
        return get(QueryConstructor.getForPersonality(personalityName, conditions));
    }

    @Override
    public DataObject getForPersonalities(List personalityNames, Criteria criteria) throws DataAccessException {
        return get(QueryConstructor.getForPersonalities(personalityNames, criteria));
    }

    @Override
    public DataObject getForPersonalities(List personalityNames, Row condition) throws DataAccessException {
        return get(QueryConstructor.getForPersonalities(personalityNames, condition));
    }

    @Override
    public DataObject getForPersonalities(List personalityNames, List conditions) throws DataAccessException {
        return get(QueryConstructor.getForPersonalities(personalityNames, conditions));
    }

    @Override
    public DataObject getForPersonalities(List personalityNames, List optionalPersonalityNames, Criteria criteria) throws DataAccessException {
        return get(QueryConstructor.getForPersonalities(personalityNames, optionalPersonalityNames, criteria));
    }

    /** Sets generated key values on the DataObject's added rows (columns with a unique value generator left empty). */
    @Override
    public DataObject fillGeneratedValues(DataObject dataObject) throws DataAccessException {
        java.util.Iterator<Row> it = dataObject.getAddedRows(null);
        while (it.hasNext()) {
            generateValues(it.next());
        }
        return dataObject;
    }

    /** Draws the row's generated keys; the row then carries their values. */
    public void generateValues(Row row) throws DataAccessException {
        if (definition(row.getOriginalTableName()) == null) {
            throw new DataAccessException("Unknown table " + row.getOriginalTableName());
        }
        drawKeys(row);
        carryValues(row);
    }

    /** Gives each empty generated column of the row a holder and draws the row's holders that have no value yet. */
    static void drawKeys(Row row) throws DataAccessException {
        TableDefinition td = definition(row.getOriginalTableName());
        for (ColumnDefinition cd : td == null ? new ArrayList<ColumnDefinition>() : td.getColumnList()) {
            if (cd.getUniqueValueGeneration() != null) {
                Object v = row.get(cd.getColumnName());
                if (v == null) {
                    v = new UniqueValueHolder(td.getTableName(), cd.getColumnName());
                    row.set(cd.getColumnName(), v);
                }
                if (v instanceof UniqueValueHolder) {
                    draw((UniqueValueHolder) v);
                }
            }
        }
    }

    /** The holder's value, drawn from its column's generator when it has none yet. */
    private static Object draw(UniqueValueHolder h) throws DataAccessException {
        if (h.getValue() == null) {
            TableDefinition td = definition(h.getTableName());
            ColumnDefinition cd = td == null ? null : td.getColumnDefinitionByName(h.getColumnName());
            String name = cd != null && cd.getUniqueValueGeneration() != null && cd.getUniqueValueGeneration().getGeneratorName() != null
                    ? cd.getUniqueValueGeneration().getGeneratorName() : h.getTableName() + "." + h.getColumnName();
            com.adventnet.db.persistence.SequenceGenerator g = SequenceGeneratorRepository.get(name);
            if (g == null && td != null) {
                SequenceGeneratorRepository.initGeneratorValues(td);
                g = SequenceGeneratorRepository.get(name);
            }
            if (g == null) {
                throw new DataAccessException("No generator for " + h.getTableName() + "." + h.getColumnName());
            }
            h.setValue(g.nextValue());
        }
        return h.getValue();
    }

    /** In place of its holders the row carries their values (drawn if they have none yet), as it is written. */
    private static void carryValues(Row row) throws DataAccessException {
        List<Object> values = row.getValues();
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) instanceof UniqueValueHolder) {
                values.set(i, draw((UniqueValueHolder) values.get(i)));
            }
        }
    }

    private static TableDefinition definition(String tableName) throws DataAccessException {
        try {
            return MetaDataUtil.getTableDefinitionByName(tableName);
        } catch (MetaDataException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    private static final List<com.adventnet.db.persistence.metadata.MetaDataChangeListener> LISTENERS = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Listeners told before and after createTable / alterTable / dropTable. */
    public static void addMetaDataChangeListener(com.adventnet.db.persistence.metadata.MetaDataChangeListener listener) {
        LISTENERS.add(listener);
    }

    private static void preChange(int type, Object object) {
        for (com.adventnet.db.persistence.metadata.MetaDataChangeListener l : LISTENERS) {
            l.preMetaDataChange(new com.adventnet.db.persistence.metadata.MetaDataPreChangeEvent(type, object));
        }
    }

    private static void changed(int type, Object object) {
        for (com.adventnet.db.persistence.metadata.MetaDataChangeListener l : LISTENERS) {
            l.metaDataChanged(new com.adventnet.db.persistence.metadata.MetaDataChangeEvent(type, object));
        }
    }

    @Override
    public DataObject get(String tableName, Row condition) throws DataAccessException {
        return get(tableName, criteriaFor(condition, false));
    }

    /** Equality criteria on the row's set values (or on its key columns only). */
    private static Criteria criteriaFor(Row row, boolean keyOnly) {
        Criteria c = null;
        List<String> names = keyOnly ? pkColumns(row) : row.getColumns();
        for (String n : names) {
            Object v = keyOnly ? row.getOriginalValue(n) : row.get(n);
            if ((v == null || Row.unset(v)) && !keyOnly) {
                continue;
            }
            Criteria one = new Criteria(Column.getColumn(row.getTableName(), n), v, Criteria.EQUAL);
            c = c == null ? one : c.and(one);
        }
        return c;
    }

    private static List<String> pkColumns(Row row) {
        if (!row.getPKColumns().isEmpty()) {
            return row.getPKColumns();
        }
        TableDefinition td;
        try {
            td = MetaDataUtil.getTableDefinitionByName(row.getTableName());
        } catch (MetaDataException e) {
            td = null;
        }
        if (td != null && td.getPrimaryKey() != null && !td.getPrimaryKey().getColumnList().isEmpty()) {
            return td.getPrimaryKey().getColumnList();
        }
        return row.getColumns();
    }

    @Override
    public DataObject add(DataObject dataObject) throws DataAccessException {
        return (DataObject) intercepted(new CreatePersistenceRequest(dataObject), () -> write(dataObject));
    }

    @Override
    public DataObject update(DataObject dataObject) throws DataAccessException {
        return (DataObject) intercepted(new ModifyPersistenceRequest(dataObject), () -> write(dataObject));
    }

    private DataObject write(DataObject dataObject) throws DataAccessException {
        WritableDataObject d = (WritableDataObject) dataObject;
        for (ActionInfo a : new ArrayList<>(d.getOperations())) {
            Row r = a.getValue();
            switch (a.getOperation()) {
                case ActionInfo.INSERT:
                    insert(r);
                    break;
                case ActionInfo.UPDATE:
                    updateRow(r);
                    break;
                default:
                    run(SqlWriter.delete(r.getTableName(), criteriaFor(r, true)));
            }
        }
        publish(d);
        d.clearOperations();
        return d;
    }

    /**
     * As the program's data-modification interceptor does on a write, for an insert query (no persistence request
     * carries one): a table other than the forms' own (t_...) written drops the cached application metadata.
     */
    private static void written(String table) {
        if (table != null && !table.startsWith("t_")) {
            com.adventnet.appcreator.persistence.CCDIUtil.invalidate("CreatorMetaData");
        }
    }

    /** Topic on which the written data object goes to the program's listeners, once per kind of operation it holds. */
    public static final String DATA_MODEL_TOPIC = "DataModelTopic";

    private static void publish(WritableDataObject d) {
        for (int operation = ActionInfo.INSERT; operation <= ActionInfo.DELETE; operation++) {
            ArrayList<String> tables = new ArrayList<>();
            for (ActionInfo a : d.getOperations()) {
                if (a.getOperation() == operation && !tables.contains(a.getValue().getTableName())) {
                    tables.add(a.getValue().getTableName());
                }
            }
            if (!tables.isEmpty()) {
                com.adventnet.mfw.message.Messenger.publish(DATA_MODEL_TOPIC, new OperationInfo(operation, tables, d));
            }
        }
    }

    private void insert(Row r) throws DataAccessException {
        insert(r, null);
    }

    /** Inserts the row; with a condition, a row whose primary key is already there is updated or left as it is. */
    private void insert(Row r, InsertQueryImpl.Condition condition) throws DataAccessException {
        carryValues(r);
        List<String> cols = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        for (int i = 0; i < r.getColumns().size(); i++) {
            Object v = r.getValues().get(i);
            if (v != null) {
                cols.add(r.getColumns().get(i));
                vals.add(v);
            }
        }
        SqlWriter.Sql sql = SqlWriter.insert(r.getTableName(), cols, vals);
        if (condition != null && !cols.isEmpty()) {
            List<String> key = pkColumns(r);
            sql.text.append(" ON CONFLICT (").append(SqlWriter.quoteAll(key)).append(") DO ");
            List<String> set = new ArrayList<>();
            for (String c : cols) {
                if (!containsIgnoreCase(key, c)) {
                    set.add(SqlWriter.quote(c) + " = EXCLUDED." + SqlWriter.quote(c));
                }
            }
            sql.text.append(condition == InsertQueryImpl.Condition.ON_DUPLICATE_PK_IGNORE || set.isEmpty() ? "NOTHING" : "UPDATE SET " + String.join(", ", set));
        }
        if (cols.isEmpty()) {
            sql = new SqlWriter.Sql();
            sql.text.append("INSERT INTO ").append(SqlWriter.quote(r.getTableName())).append(" DEFAULT VALUES");
        }
        try (Connection c = api().getConnection(); PreparedStatement ps = c.prepareStatement(sql.getSQL(), Statement.RETURN_GENERATED_KEYS)) {
            RelationalAPI.bind(ps, sql.getParams());
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                if (keys.next()) {
                    java.sql.ResultSetMetaData md = keys.getMetaData();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        String name = md.getColumnName(i);
                        int p = r.findColumn(name);
                        if (p < 0 || r.get(p) == null) {
                            r.set(name, keys.getObject(i));
                        }
                    }
                }
            }
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage() + " [" + sql + "]", e);
        }
    }

    private void updateRow(Row r) throws DataAccessException {
        carryValues(r);
        com.adventnet.ds.query.UpdateQueryImpl u = new com.adventnet.ds.query.UpdateQueryImpl(r.getTableName());
        List<Integer> changed = r.getOriginalValues() == null ? null : r.getChangedColumnIndices();
        for (int i = 0; i < r.getColumns().size(); i++) {
            if (changed == null || changed.contains(i + 1)) {
                u.setUpdateColumn(r.getColumns().get(i), r.getValues().get(i));
            }
        }
        if (u.getUpdateColumns().isEmpty()) {
            return;
        }
        u.setCriteria(criteriaFor(r, true));
        run(SqlWriter.update(u));
    }

    private static boolean containsIgnoreCase(List<String> names, String name) {
        for (String n : names) {
            if (n.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int add(InsertQueryImpl query) throws DataAccessException {
        written(query.getTableName());
        if (query.getSelectQuery() != null) {
            List<String> cols = new ArrayList<>();
            for (Column c : query.getSelectQuery().getSelectColumns()) {
                cols.add(c.getColumnAlias() != null ? c.getColumnAlias() : c.getColumnName());
            }
            SqlWriter.Sql sql = SqlWriter.select(query.getSelectQuery());
            SqlWriter.Sql insert = new SqlWriter.Sql();
            insert.text.append("INSERT INTO ").append(SqlWriter.quote(query.getTableName())).append(" (").append(SqlWriter.quoteAll(cols)).append(") ").append(sql.text);
            insert.params.addAll(sql.params);
            return run(insert);
        }
        int n = 0;
        for (Row r : query.getRows()) {
            insert(r, query.getCondition());
            n++;
        }
        return n;
    }

    @Override
    public int update(UpdateQuery query) throws DataAccessException {
        return (Integer) intercepted(new ModifyPersistenceRequest(query), () -> run(SqlWriter.update(query)));
    }

    @Override
    public int delete(Criteria criteria) throws DataAccessException {
        String table = criteria.isLeaf() ? criteria.getColumn().getTableAlias() : firstTable(criteria);
        DeleteQuery q = new DeleteQueryImpl(table);
        q.setCriteria(criteria);
        return delete(q);
    }

    private static void tablesOf(Criteria c, List<String> tables) {
        if (c != null && !c.isLeaf()) {
            tablesOf(c.getLeftCriteria(), tables);
            tablesOf(c.getRightCriteria(), tables);
        } else if (c != null && c.getColumn() != null && c.getColumn().getTableAlias() != null
                && tables.stream().noneMatch(c.getColumn().getTableAlias()::equalsIgnoreCase)) {
            tables.add(c.getColumn().getTableAlias());
        }
    }

    private static String firstTable(Criteria c) {
        return c.isLeaf() ? c.getColumn().getTableAlias() : firstTable(c.getLeftCriteria());
    }

    @Override
    public int delete(DeleteQuery query) throws DataAccessException {
        // The request carries the query's criteria, which the program's trackers read to find the rows deleted.
        return (Integer) intercepted(new DeletePersistenceRequest(query.getTableName(), query.getCriteria()), () -> run(SqlWriter.delete(query)));
    }

    @Override
    public int delete(Row row) throws DataAccessException {
        Criteria key = criteriaFor(row, true);
        return (Integer) intercepted(new DeletePersistenceRequest(row.getTableName(), key), () -> run(SqlWriter.delete(row.getTableName(), key)));
    }

    private int run(SqlWriter.Sql sql) throws DataAccessException {
        try {
            return api().executeUpdate(sql);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage() + " [" + sql + "]", e);
        }
    }

    @Override
    public void createTable(String moduleName, TableDefinition td) throws DataAccessException {
        try {
            preChange(com.adventnet.db.persistence.metadata.MetaDataChangeEvent.CREATE, td.getTableName());
            api().execute(td.toCreateSQL());
            // The table is listed in the metadata's TableDetails (its TABLE_ID: personalities, constraints).
            SqlWriter.Sql listed = new SqlWriter.Sql();
            listed.text.append("INSERT INTO TableDetails (TABLE_NAME) SELECT CAST(? AS VARCHAR) WHERE NOT EXISTS (SELECT 1 FROM TableDetails WHERE lower(TABLE_NAME) = lower(?))");
            listed.params.add(td.getTableName());
            listed.params.add(td.getTableName());
            api().executeUpdate(listed);
            MetaDataUtil.register(td);
            changed(com.adventnet.db.persistence.metadata.MetaDataChangeEvent.CREATE, td.getTableName());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public void alterTable(AlterTableQuery query) throws DataAccessException {
        try {
            preChange(com.adventnet.db.persistence.metadata.MetaDataChangeEvent.ALTER, query);
            api().alterTable(query);
            changed(com.adventnet.db.persistence.metadata.MetaDataChangeEvent.ALTER, query);
        } catch (SQLException | com.adventnet.ds.query.QueryConstructionException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public void dropTable(String tableName) throws DataAccessException {
        try {
            TableDefinition td;
            try {
                td = MetaDataUtil.getTableDefinitionByName(tableName);
            } catch (MetaDataException e) {
                throw new DataAccessException(e.getMessage(), e);
            }
            preChange(com.adventnet.db.persistence.metadata.MetaDataChangeEvent.DROP, td);
            api().execute("DROP TABLE " + SqlWriter.quote(tableName));
            MetaDataUtil.forget(tableName);
            changed(com.adventnet.db.persistence.metadata.MetaDataChangeEvent.DROP, td);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
