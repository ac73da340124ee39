/*
 * Pins the ordinals of the FilterType constants that the editor branches on, so moving or
 * inserting a constant fails here.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Test

/** MainActivity.updateShapeControls/updateTextControls pick their branch by these ordinals. */
class FilterTypeTest {

    @Test
    fun ordinalsTheEditorMatchesOn() {
        val expected = mapOf(
            FilterType.FONT to 6, FilterType.COLOR to 8, FilterType.COLOR_PALLET to 9,
            FilterType.TEXT_PROPERTY to 10, FilterType.SPACING to 12, FilterType.CURVE to 13,
            FilterType.ROTATION to 14, FilterType.SHAPE_BORDER_COLOR to 32,
            FilterType.SHAPE_BORDER_TYPE to 33, FilterType.ERASE to 34, FilterType.BLUR to 55
        )
        // Comparing whole maps reports every mismatched constant in one failure message.
        assertEquals(expected, expected.keys.associateWith { it.ordinal })
    }
}
