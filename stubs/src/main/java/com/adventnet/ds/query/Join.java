package com.adventnet.ds.query;

// Stand-in for the maker's join: base table joined to a referenced table on column pairs or a criteria.
public class Join implements Cloneable {
    public static final int LEFT_JOIN = QueryConstants.LEFT_JOIN;
    public static final int INNER_JOIN = QueryConstants.INNER_JOIN;
    public static final int RIGHT_JOIN = QueryConstants.RIGHT_JOIN;
    public static final int FULL_JOIN = QueryConstants.FULL_JOIN;
    public static final int CROSS_JOIN = QueryConstants.CROSS_JOIN;
    public static final int OUTER_JOIN = QueryConstants.LEFT_JOIN;

    private final Table baseTable;
    private final Table referencedTable;
    private final String[] baseTableColumns;
    private final String[] referencedTableColumns;
    private final Criteria criteria;
    private final int joinType;

    public Join(Table baseTable, Table referencedTable, String[] baseTableColumns, String[] referencedTableColumns, int joinType) {
        this.baseTable = baseTable;
        this.referencedTable = referencedTable;
        this.baseTableColumns = baseTableColumns;
        this.referencedTableColumns = referencedTableColumns;
        this.criteria = null;
        this.joinType = joinType;
    }

    public Join(String baseTable, String referencedTable, String[] baseTableColumns, String[] referencedTableColumns, int joinType) {
        this(new Table(baseTable), new Table(referencedTable), baseTableColumns, referencedTableColumns, joinType);
    }

    public Join(String baseTable, String referencedTable, String[] baseTableColumns, String[] referencedTableColumns, String baseTableAlias, String referencedTableAlias, int joinType) {
        this(new Table(baseTable, baseTableAlias), new Table(referencedTable, referencedTableAlias), baseTableColumns, referencedTableColumns, joinType);
    }

    public Join(Table baseTable, Table referencedTable, Criteria criteria, int joinType) {
        this.baseTable = baseTable;
        this.referencedTable = referencedTable;
        this.baseTableColumns = new String[0];
        this.referencedTableColumns = new String[0];
        this.criteria = criteria;
        this.joinType = joinType;
    }

    public Join(String baseTable, String baseTableAlias, String referencedTable, String referencedTableAlias, Criteria criteria, int joinType) {
        this(new Table(baseTable, baseTableAlias), new Table(referencedTable, referencedTableAlias), criteria, joinType);
    }

    public Join(String baseTable, String referencedTable, Criteria criteria, int joinType) {
        this(new Table(baseTable), new Table(referencedTable), criteria, joinType);
    }

    public Table getBaseTable() {
        return baseTable;
    }

    public Table getReferencedTable() {
        return referencedTable;
    }

    public String getBaseTableName() {
        return baseTable.getTableName();
    }

    public String getBaseTableAlias() {
        return baseTable.getTableAlias();
    }

    public String getReferencedTableName() {
        return referencedTable.getTableName();
    }

    public String getReferencedTableAlias() {
        return referencedTable.getTableAlias();
    }

    public String[] getBaseTableColumns() {
        return baseTableColumns;
    }

    public String[] getReferencedTableColumns() {
        return referencedTableColumns;
    }

    public int getNumberOfColumns() {
        return baseTableColumns.length;
    }

    public String getBaseTableColumn(int i) {
        return baseTableColumns[i];
    }

    public String getReferencedTableColumn(int i) {
        return referencedTableColumns[i];
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public int getJoinType() {
        return joinType;
    }

    @Override
    public Object clone() {
        return this;
    }

    @Override
    public String toString() {
        return baseTable + " " + joinType + " " + referencedTable;
    }
}
