/* Part of the cropper's replacement (see CropImage): only the guidelines setting is called. */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
