// Stand-in for com.alibaba.j256.ormlite.stmt.Where (ORMLite, repackaged in the mPaaS storage SDK): one
// "column = value" condition.
package com.alibaba.j256.ormlite.stmt;

public class Where<T, ID> {
    private String column;
    private Object value;

    /**
     * Each eq call here replaces the one before it, unlike ORMLite, whose eq adds another clause
     * to the query.
     */
    public Where<T, ID> eq(String columnName, Object value) {
        this.column = columnName;
        this.value = value;
        return this;
    }

    public PreparedQuery<T> prepare() {
        return new PreparedQuery<>(column, value);
    }
}
