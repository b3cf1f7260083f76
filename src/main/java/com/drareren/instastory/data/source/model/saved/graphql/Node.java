/*
 * Describes one saved post as listed in the GraphQL saved-media edge: its product type, shortcode,
 * thumbnail address and GraphQL type name, all decoded by Moshi as raw strings.
 */
package com.drareren.instastory.data.source.model.saved.graphql;

import com.squareup.moshi.Json;

public class Node {

    @Json(name = "product_type")
    private String productType;

    @Json(name = "shortcode")
    private String shortcode;

    @Json(name = "thumbnail_src")
    private String thumbnailSrc;

    /**
     * Reads the "__typename" key, which holds the kind of name that GraphType.getGraphType
     * accepts.
     */
    @Json(name = "__typename")
    private String typeName;

    public String getProductType() {
        return productType;
    }

    public String getShortcode() {
        return shortcode;
    }

    public String getThumbnailSrc() {
        return thumbnailSrc;
    }

    /**
     * Returns null when the key was absent, and passing that null to GraphType.getGraphType
     * throws.
     */
    public String getTypeName() {
        return typeName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public void setThumbnailSrc(String thumbnailSrc) {
        this.thumbnailSrc = thumbnailSrc;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
