/*
 * Lists the fonts of one family, showing each title in its own typeface, which TypefaceLoader
 * loads off the main thread. customFont picks the source: a file in the app's font directory, or
 * an asset under "android_fonts/". A tap sends the font name, that directory prefix and the flag
 * to the FontManageListener that FontManagerAdapter passes in.
 */
package app.fonts.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.FontManagerSubChildBinding
import app.util.CoroutineTask
import app.util.isTablet
import com.tordevik.postro.room.FontItems
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import java.lang.ref.WeakReference

class FontItemAdapter(
    val context: Context,
    val typefaces: Typefaces,
    private val items: List<FontItems>,
    private val customFont: Boolean,
    private val onFontManageListener: FontManagerAdapter.FontManageListener
) : RecyclerView.Adapter<FontItemAdapter.FontItemViewHolder>() {

    inner class FontItemViewHolder(val binding: FontManagerSubChildBinding) :
        RecyclerView.ViewHolder(binding.root)


    private val fontDirectory = StorageManager.getFontDirectory(context)
    /**
     * Text size is in sp: 18 on tablets and 15 otherwise, applied on each bind.
     */
    private val textSize = if (isTablet(context)) 18F else 15F
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return FontItemViewHolder(
            FontManagerSubChildBinding.inflate(
                layoutInflater,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: FontItemViewHolder, i: Int) {
        viewHolder.binding.textView.text = items[i].title
        viewHolder.binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        // The !! throws if the font directory is null. For fontName "a.ttf" with customFont false,
        // the loader gets ("android_fonts/a.ttf", "0").
        if (customFont) {
            TypefaceLoader(viewHolder.binding.textView).execute(fontDirectory!! + items[i].fontName, "1")
        } else {
            TypefaceLoader(viewHolder.binding.textView).execute("android_fonts/" + items[i].fontName, "0")
        }
        // Only the directory prefix is passed, without the file name, so the receiver joins it
        // with fontName. Index i is captured when the row is bound.
        viewHolder.binding.root.setOnClickListener {
            onFontManageListener.onFontClicked(
                items[i].fontName,
                if (customFont) fontDirectory!! else "android_fonts/",
                customFont
            )
        }
    }

    // params[0] is the font path, params[1] is "0" for an asset font or "1" for a font file
    inner class TypefaceLoader(imageView: TextView) : CoroutineTask<String?, Void?, Typeface?>() {
        /**
         * A weak reference keeps a pending load from holding the view alive. If the view is gone,
         * the result is dropped.
         */
        private val textViewRef = WeakReference(imageView)

        override fun doInBackground(vararg params: String?): Typeface? {
            // "0" loads through the asset manager with the adapter's context. Any other flag is
            // treated as a file path.
            return if (params[1] == "0") {
                typefaces.getFromAssets(context, params[0])
            } else {
                typefaces.getFromPath(params[0])
            }
        }

        override fun onPostExecute(result: Typeface?) {
            super.onPostExecute(result)
            // Nothing is applied if the task was cancelled or the typeface failed to load (null).
            if (!isCancelled) {
                result?.let {
                    textViewRef.get()?.typeface = result
                }
            }
        }
    }

}
