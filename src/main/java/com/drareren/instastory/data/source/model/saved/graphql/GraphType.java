/*
 * Converts a type name to an int code: "GraphImage" gives 1, "GraphSidecar" gives 8, and any other
 * name gives 2.
 */
package com.drareren.instastory.data.source.model.saved.graphql;

public class GraphType {

    public static int getGraphType(String typeName) {

        // A null typeName makes the string switch throw NullPointerException.
        switch (typeName) {
            case "GraphImage":
                return 1;
            case "GraphSidecar":
                return 8;
        }

        return 2;
    }
}
