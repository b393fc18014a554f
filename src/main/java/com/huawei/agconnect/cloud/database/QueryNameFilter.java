/*
 * Named, fixed sets of query-type names, each answering membership by exact, case-sensitive string
 * match on getName(). The constants are implicitly public static final and each builds its HashSet
 * once, through an anonymous subclass with an instance initializer. The sets overlap, for example
 * EQUAL_TO is in six of them, so a name is classified by which filter is asked. A null name is
 * never contained.
 */
package com.huawei.agconnect.cloud.database;

import java.util.HashSet;
import java.util.Set;

/**
 * The interface of the query name filter.
 */
interface QueryNameFilter {
    /**
     * Filter names of comparison type operations.
     */
    QueryNameFilter comparisonNames = new QueryNameFilter() {
        // Holds the six binary comparisons; IN and the string-match types are not in it.
        private final Set<String> comparisonSet = new HashSet<String>() {
            {
                add(PredicateQueryType.GREATER_THAN.getName());
                add(PredicateQueryType.GREATER_THAN_OR_EQUAL_TO.getName());
                add(PredicateQueryType.LESS_THAN.getName());
                add(PredicateQueryType.LESS_THAN_OR_EQUAL_TO.getName());
                add(PredicateQueryType.EQUAL_TO.getName());
                add(PredicateQueryType.NOT_EQUAL_TO.getName());
            }
        };

        @Override
        public boolean contains(String queryName) {
            // The lookup is by name only, so two query types that share a name are
            // indistinguishable here.
            return comparisonSet.contains(queryName);
        }
    };

    /**
     * Filter set for aggregate query names.
     */
    QueryNameFilter aggregateNames = new QueryNameFilter() {
        // COUNT is the only aggregate name.
        private final Set<String> aggregateSet = new HashSet<String>() {
            {
                add(AggregateQueryType.COUNT.getName());
            }
        };

        @Override
        public boolean contains(String queryName) {
            return aggregateSet.contains(queryName);
        }
    };

    /**
     * Filter set for grouped query names.
     */
    QueryNameFilter groupedQueryNames = new QueryNameFilter() {
        // Mixes ORDER_BY, LIMIT_CONDITION, the four ordering comparisons and EQUAL_TO with all
        // four relation names; NOT_EQUAL_TO is not included.
        private final Set<String> groupedQuerySet = new HashSet<String>() {
            {
                add(PredicateQueryType.ORDER_BY.getName());
                add(PredicateQueryType.EQUAL_TO.getName());
                add(PredicateQueryType.LIMIT_CONDITION.getName());
                add(PredicateQueryType.LESS_THAN.getName());
                add(PredicateQueryType.LESS_THAN_OR_EQUAL_TO.getName());
                add(PredicateQueryType.GREATER_THAN.getName());
                add(PredicateQueryType.GREATER_THAN_OR_EQUAL_TO.getName());
                add(RelationType.AND.getName());
                add(RelationType.OR.getName());
                add(RelationType.BEGIN_GROUP.getName());
                add(RelationType.END_GROUP.getName());
            }
        };

        @Override
        public boolean contains(String queryName) {
            return groupedQuerySet.contains(queryName);
        }
    };

    /**
     * Filter names of range query operations.
     */
    QueryNameFilter rangeNames = new QueryNameFilter() {
        // Holds EQUAL_TO and the four ordering comparisons; unlike comparisonNames it leaves out
        // NOT_EQUAL_TO.
        private final Set<String> rangeSet = new HashSet<String>() {
            {
                add(PredicateQueryType.EQUAL_TO.getName());
                add(PredicateQueryType.LESS_THAN.getName());
                add(PredicateQueryType.LESS_THAN_OR_EQUAL_TO.getName());
                add(PredicateQueryType.GREATER_THAN.getName());
                add(PredicateQueryType.GREATER_THAN_OR_EQUAL_TO.getName());
            }
        };

        @Override
        public boolean contains(String queryName) {
            return rangeSet.contains(queryName);
        }
    };

    /**
     * Names of relation conditional query operations.
     */
    QueryNameFilter relationNames = new QueryNameFilter() {
        // Holds every RelationType used here: AND, OR and the two group markers.
        private final Set<String> relationSet = new HashSet<String>() {
            {
                add(RelationType.AND.getName());
                add(RelationType.OR.getName());
                add(RelationType.BEGIN_GROUP.getName());
                add(RelationType.END_GROUP.getName());
            }
        };

        @Override
        public boolean contains(String queryName) {
            return relationSet.contains(queryName);
        }
    };

    /**
     * Filter the names of predicate type query operations.
     */
    QueryNameFilter predicateNames = new QueryNameFilter() {
        // Has twelve entries: the six comparisons plus IN, BEGINS_WITH, ENDS_WITH, CONTAINS,
        // IS_NULL and IS_NOT_NULL.
        private final Set<String> predicateSet = new HashSet<String>() {
            {
                add(PredicateQueryType.EQUAL_TO.getName());
                add(PredicateQueryType.NOT_EQUAL_TO.getName());
                add(PredicateQueryType.GREATER_THAN.getName());
                add(PredicateQueryType.GREATER_THAN_OR_EQUAL_TO.getName());
                add(PredicateQueryType.LESS_THAN.getName());
                add(PredicateQueryType.LESS_THAN_OR_EQUAL_TO.getName());
                add(PredicateQueryType.IN.getName());
                add(PredicateQueryType.BEGINS_WITH.getName());
                add(PredicateQueryType.ENDS_WITH.getName());
                add(PredicateQueryType.IS_NULL.getName());
                add(PredicateQueryType.IS_NOT_NULL.getName());
                add(PredicateQueryType.CONTAINS.getName());
            }
        };

        @Override
        public boolean contains(String queryName) {
            return predicateSet.contains(queryName);
        }
    };

    /**
     * Filter supports names of predicate type query operations of Pagination Query.
     */
    QueryNameFilter paginateNames = new QueryNameFilter() {
        // Holds the four cursor types: start at, start after, end at and end before.
        private final Set<String> paginateSet = new HashSet<String>() {
            {
                add(PaginateQueryType.START_AT.getName());
                add(PaginateQueryType.START_AFTER.getName());
                add(PaginateQueryType.END_AT.getName());
                add(PaginateQueryType.END_BEFORE.getName());
            }
        };

        @Override
        public boolean contains(String queryName) {
            return paginateSet.contains(queryName);
        }
    };

    /**
     * Name of order type query operations.
     */
    QueryNameFilter orderNames = new QueryNameFilter() {
        // Holds the two sort directions, the six comparisons and the two null checks; IN and the
        // string-match types are not in it.
        private final Set<String> orderSet = new HashSet<String>() {
            {
                add(PredicateQueryType.ORDER_BY_ASC.getName());
                add(PredicateQueryType.ORDER_BY_DESC.getName());
                add(PredicateQueryType.GREATER_THAN.getName());
                add(PredicateQueryType.GREATER_THAN_OR_EQUAL_TO.getName());
                add(PredicateQueryType.LESS_THAN.getName());
                add(PredicateQueryType.LESS_THAN_OR_EQUAL_TO.getName());
                add(PredicateQueryType.EQUAL_TO.getName());
                add(PredicateQueryType.NOT_EQUAL_TO.getName());
                add(PredicateQueryType.IS_NULL.getName());
                add(PredicateQueryType.IS_NOT_NULL.getName());
            }
        };

        @Override
        public boolean contains(String queryName) {
            return orderSet.contains(queryName);
        }
    };

    /**
     * Check whether a name belongs to an operation type.
     *
     * @param queryName operation type name.
     * @return true if the name belongs to an operation type.
     */
    boolean contains(String queryName);
}
