// Stand-in for com.alibaba.j256.ormlite.stmt.QueryBuilder (ORMLite, repackaged in the mPaaS storage SDK).
package com.alibaba.j256.ormlite.stmt;

public class QueryBuilder<T, ID> {
    public Where<T, ID> where() {
        return new Where<>();
    }
}
