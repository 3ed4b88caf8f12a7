// Stand-in for com.alibaba.j256.ormlite.dao.Dao (ORMLite, repackaged in the mPaaS storage SDK): the access
// object of one table.
package com.alibaba.j256.ormlite.dao;

import com.alibaba.j256.ormlite.stmt.PreparedQuery;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public interface Dao<T, ID> {
    QueryBuilder<T, ID> queryBuilder();

    List<T> query(PreparedQuery<T> query) throws SQLException;

    List<T> queryForAll() throws SQLException;

    /** Inserts data, or updates the row with its id. */
    CreateOrUpdateStatus createOrUpdate(T data) throws SQLException;

    int delete(T data) throws SQLException;

    int delete(Collection<T> datas) throws SQLException;

    class CreateOrUpdateStatus {
        private final boolean created;
        private final boolean updated;
        private final int numLinesChanged;

        public CreateOrUpdateStatus(boolean created, boolean updated, int numLinesChanged) {
            this.created = created;
            this.updated = updated;
            this.numLinesChanged = numLinesChanged;
        }

        public boolean isCreated() {
            return created;
        }

        public boolean isUpdated() {
            return updated;
        }

        public int getNumLinesChanged() {
            return numLinesChanged;
        }
    }
}
