/*
 * Lists the fonts of one group, loading each row's typeface with FontTypefaceLoader and then
 * widening the row to fit its label. Rows in the same list share one width through the tag of
 * their enclosing RecyclerView, so that width only ever grows to the widest label measured. A tap
 * reports the group's parent position and the row position to the OnSubItemClickListener that
 * FontAdapter supplies. The custom flag decides whether font names resolve against the font
 * directory or the android_fonts assets folder.
 */
package fonts

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.FontSubChildBinding
import app.util.CoroutineTask
import app.util.dpToPixels
import com.tordevik.postro.room.FontItems
import com.lanrator.lib.constant.app.StorageManager
import com.lanrator.lib.constant.app.Typefaces
import java.lang.ref.WeakReference

class SubFontAdapter(
    private val context: Context,
    private val typefaces: Typefaces,
    private val parentPosition: Int,
    private val custom: Boolean,
    private val onSubItemListener: FontAdapter.OnSubItemClickListener
) :
    ListAdapter<FontItems, SubFontAdapter.SubFontViewHolder>(FontItemDiffCallback.getItemCallback()) {

    private var selectedParentPosition = 0
    private var selectedChildPosition = 0


    /**
     * Clears the selection and refreshes the old row first, then stores the new pair and refreshes
     * that row. Moving from child 2 to child 5 notifies row 2, then row 5.
     */
    fun setSelectedPosition(fontParentPosition: Int, fontChildPosition: Int) {
        val oldChild = selectedChildPosition
        selectedChildPosition = -1
        selectedParentPosition = -1
        notifyItemChanged(oldChild)

        selectedParentPosition = fontParentPosition
        selectedChildPosition = fontChildPosition
        notifyItemChanged(selectedChildPosition)
    }

    /**
     * Must be non-null for a custom group, since bind appends the font name to it with !!.
     */
    private val fontDirectory: String? = StorageManager.getFontDirectory(context)

    override fun onBindViewHolder(
        holder: SubFontViewHolder,
        position: Int
    ) {
        holder.bind(position, getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SubFontViewHolder {
        val binding = FontSubChildBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SubFontViewHolder(binding)
    }

    inner class SubFontViewHolder(private val binding: FontSubChildBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Passes this adapter's parent position, the row position and true as the custom flag.
         */
        private fun dispatchItemClick(
            adapter: SubFontAdapter,
            position: Int,
            view: View?
        ) {
            adapter.onSubItemListener.onSubItemClick(
                adapter.parentPosition,
                position,
                true
            )
        }

        fun bind(
            position: Int,
            fontItems: FontItems
        ) {
            binding.textView.gravity = Gravity.CENTER
            binding.textView.text = fontItems.title
            // The tag has the form group-row, so row 5 of group 2 carries "2-5".
            binding.textView.tag = "$parentPosition-$position"
            // The second argument tells the loader where to look: "1" means a file path under the
            // font directory, and "0" means an asset under android_fonts/.
            if (custom) FontTypefaceLoader(binding.textView).execute(
                fontDirectory!! + fontItems.fontName, "1"
            ) else FontTypefaceLoader(binding.textView).execute(
                "android_fonts/" + fontItems.fontName, "0"
            )

            binding.root.setOnClickListener { view1: View? ->
                dispatchItemClick(
                    this@SubFontAdapter,
                    position,
                    view1
                )
            }

        }
    }

    /**
     * Takes a path and a source flag, loads the typeface in doInBackground, and applies the
     * typeface and a width in onPostExecute.
     */
    inner class FontTypefaceLoader(imageView: TextView) :
        CoroutineTask<String?, Void?, Typeface?>() {

        /**
         * The weak reference lets the text view be collected if it goes away before loading ends;
         * the result is then dropped.
         */
        private val textViewRef = WeakReference(imageView)
        override fun onPostExecute(typeface: Typeface?) {
            super.onPostExecute(typeface)
            if (typeface != null) {
                val view = textViewRef.get()
                if (view != null) {
                    view.typeface = typeface
                    // The width is the measured width of "WW" plus the label, plus 16dp of
                    // padding. If that text measures 240px and 16dp is 48px, the width is 288px.
                    var width = view.paint.measureText(
                        "W" + "W" + view.text.toString()
                    ).toInt() + 16.dpToPixels
                    if (width > 0) {
                        // The parent RecyclerView's tag keeps the width shared by its items
                        if (view.parent != null && view.parent
                                .parent != null && view.parent
                                .parent as RecyclerView? != null
                        ) {
                            // Keeps the larger of the stored width and the new width. With 300
                            // stored and 288 measured, the row takes 300; with 250 stored, the tag
                            // becomes 288. Rows sized earlier keep their own width until they are
                            // bound again.
                            if ((view.parent
                                    .parent as RecyclerView).tag != null
                            ) {
                                val oldWidth = (view.parent
                                    .parent as RecyclerView).tag.toString().toInt()
                                if (oldWidth > width) {
                                    (view.parent
                                        .parent as RecyclerView).tag = oldWidth
                                    width = oldWidth
                                } else {
                                    (view.parent
                                        .parent as RecyclerView).tag = width
                                }
                            } else {
                                (view.parent
                                    .parent as RecyclerView).tag = width
                            }
                        }
                        view.layoutParams.width = width
                    }
                }
            }
        }

        override fun doInBackground(vararg params: String?): Typeface? {
            // Flag "0" reads the typeface from assets through the context; any other flag reads it
            // from a file path.
            return if (params[1] == "0") typefaces.getFromAssets(
                context,
                params[0]
            ) else typefaces.getFromPath(params[0])
        }
    }

}
