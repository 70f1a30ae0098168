package com.galrerio.ui.theme

import android.graphics.PointF
import androidx.compose.ui.graphics.Color
import com.galrerio.enums.OptionsFontsEnum

/**
 * A class representing a catalog of colors and their corresponding points.
 *
 * @property primaryColor The primary color in the catalog.
 * @property secondaryColor The secondary color in the catalog.
 * @property letterColor The color used for letters or text.
 * @property font The font used in the catalog.
 */
class ColorCatalog private constructor(
    var primaryColor: Color,
    var secondaryColor: Color,
    var letterColor: Color,
    var font: OptionsFontsEnum
) {

    /**
     * Points start at the origin and the factory never sets them, so a default catalog holds (0,
     * 0) until assigned.
     */
    var pointPrimaryColor: PointF = PointF(0f, 0f)
    var pointSecondaryColor: PointF = PointF(0f, 0f)
    var pointLetterColor: PointF = PointF(0f, 0f)

    companion object {
        /**
         * Returns the default color catalog containing standard colors.
         * Primary color: White
         * Secondary color: light gray
         * Text color: Black
         */
        fun defaultColorCatalog(): ColorCatalog {
            // The constructor is private, so this factory is the only way to build a catalog
            // outside the class.
            return ColorCatalog(Color.White, Color(0xFFF2F2F2), Color.Black, OptionsFontsEnum.Times_New_Roman)
        }
    }

}
