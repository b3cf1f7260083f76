/*
 * Pairs a key of type Pair<Integer, String> with a list of UrlData entries. It also carries a
 * Boolean-and-String pair and a product type string, which callers set after construction.
 */
package com.drareren.instastory.data.source.model.post;

import androidx.core.util.Pair;

import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import java.util.List;

public class PostData {

    private List<UrlData> value;
    private Pair<Integer, String> key;
    /**
     * Starts as the pair (false, null) rather than null, so getGetMediaDetail returns a pair
     * unless a caller sets null.
     */
    private Pair<Boolean, String> getMediaDetail = Pair.create(false, null);
    private String productType;

    /**
     * Stores both arguments as given; productType stays null until it is set.
     */
    public PostData(Pair<Integer, String> key, List<UrlData> value) {
        this.key = key;
        this.value = value;
    }

    public Pair<Boolean, String> getGetMediaDetail() {
        return getMediaDetail;
    }

    public Pair<Integer, String> getKey() {
        return key;
    }

    public String getProductType() {
        return productType;
    }

    public List<UrlData> getValue() {
        return value;
    }

    public void setGetMediaDetail(Pair<Boolean, String> getMediaDetail) {
        this.getMediaDetail = getMediaDetail;
    }

    public void setKey(Pair<Integer, String> key) {
        this.key = key;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setValue(List<UrlData> value) {
        this.value = value;
    }
}
