// Stand-in for com.canhub.cropper, written for this project from its callers.
// Holds only the guideline setting that callers pass to CropImage.activity().
package com.canhub.cropper

class CropImageView private constructor() {
    /** When crop guidelines are shown; CropImageActivity here has no crop overlay to draw them on. */
    enum class Guidelines { ON }
}
