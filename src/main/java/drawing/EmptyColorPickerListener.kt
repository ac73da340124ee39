/*
 * Gives every ColorPickerListener callback an empty body, so subclasses override only the
 * callbacks they need.
 */
package drawing

import com.evrolix.mycolorpicker.jaredrummler.ColorPickerViewKt

abstract class EmptyColorPickerListener : ColorPickerViewKt.ColorPickerListener {
    override fun onColorPickStart() {
    }

    override fun onColorPickEnd() {
    }

    override fun onColorChanged(pickerColor: Int, colorHex: String?) {
    }
}
