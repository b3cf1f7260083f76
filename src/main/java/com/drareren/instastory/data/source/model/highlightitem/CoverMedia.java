/*
 * Cover media of a highlight, decoded by Moshi, exposing only the object under the
 * cropped_image_version key, which is null if that key is absent.
 */
package com.drareren.instastory.data.source.model.highlightitem;

import com.squareup.moshi.Json;

public class CoverMedia {

    @Json(name = "cropped_image_version")
    private CropImageVersion cropImageVersion;

    public CropImageVersion getCropImageVersion() {
        return cropImageVersion;
    }

    public void setCropImageVersion(CropImageVersion cropImageVersion) {
        this.cropImageVersion = cropImageVersion;
    }
}
