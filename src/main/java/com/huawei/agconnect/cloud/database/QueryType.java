package com.huawei.agconnect.cloud.database;

/**
 * Defines the interface for obtaining the query type name and alias.
 */
interface QueryType {
    /**
     * Get the query type name.
     *
     * @return the query type name.
     */
    String getName();

    /**
     * Obtains the query type alias.
     *
     * @return the query type alias.
     */
    String getAlias();
}
