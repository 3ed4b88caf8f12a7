// Stand-in for com.alibaba.j256.ormlite.stmt.PreparedQuery (ORMLite, repackaged in the mPaaS storage SDK): a
// query made by a QueryBuilder, here rows whose column equals a value (all rows when column is null).
package com.alibaba.j256.ormlite.stmt;

public class PreparedQuery<T> {
    private final String column;
    private final Object value;

    PreparedQuery(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    public String getColumn() {
        return column;
    }

    public Object getValue() {
        return value;
    }
}
