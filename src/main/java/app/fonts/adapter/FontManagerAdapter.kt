/*
 * Manages the font families in a list. Each row holds a nested RecyclerView backed by
 * FontItemAdapter, a visibility checkbox, a drag handle and a delete button for custom fonts.
 * Toggles, deletes and drag swaps mutate the shared fonts list, notify RecyclerView, and then
 * report to FontManageListener. Drag events come in through ItemMoveListener, and every nested
 * list draws from one RecycledViewPool.
 */
package app.fonts.adapter

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FontManagerChildBinding
import app.util.DialogUtils
import com.tordevik.postro.room.FontItems
import com.tordevik.postro.room.Fonts
import com.paulomidia.R
import com.lanrator.lib.constant.app.Typefaces
import app.layer.list.ItemMoveListener
import touch.DragListener
import java.util.Collections

class FontManagerAdapter(
    private var activity: AppCompatActivity,
    private val typefaces: Typefaces,
    private var fonts: MutableList<Fonts>,
    private val viewPool: RecyclerView.RecycledViewPool,
    private val dragStartListener: DragListener,
    private val callback: FontManageListener
) : RecyclerView.Adapter<FontManagerAdapter.FontManagerViewHolder>(), ItemMoveListener {


    inner class FontManagerViewHolder(val binding: FontManagerChildBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Listeners are attached once per holder and read adapterPosition at click time, so they
         * follow the row's current index rather than the index it was bound with.
         */
        init {
            binding.imageViewVisibility.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // The value is flipped first, then notifyItemChanged rebinds the row to swap
                    // the checkbox icon. The callback receives the new value.
                    fonts[position].visible = !fonts[position].visible
                    notifyItemChanged(position)
                    callback.onVisibilityChanged(
                        position,
                        fonts[position].visible,
                        fonts[position].id
                    )
                }
            }
            // Touching the handle (ACTION_DOWN) starts a drag. Returning false leaves the event
            // unconsumed.
            binding.imageViewDrag.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    dragStartListener.onStartDrag(this)
                }
                false
            }
            binding.imageViewDelete.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val id = fonts[position].id
                    val custom = fonts[position].custom
                    // The !! throws if the family has no items list.
                    val items = fonts[position].items!!
                    showDeleteDialog(position, id, custom, items)
                }
            }
        }
    }

    private fun showDeleteDialog(
        position: Int, id: Int, custom: Boolean, items: List<FontItems>
    ) {
        // The confirmation dialog appears only while the activity is not finishing. Otherwise the
        // row is removed at once, with no onFontDeleted call.
        if (!activity.isFinishing) {
            val dialog = AlertDialog.Builder(activity)
                .setMessage(R.string.warn_delete_font)
                .setPositiveButton(
                    R.string.yes
                ) { dialog: DialogInterface, _: Int ->
                    fonts.removeAt(position)
                    notifyItemRemoved(position)
                    // position, id and items are captured when the dialog opens. Items are passed
                    // only for custom fonts, and null is passed otherwise.
                    callback.onFontDeleted(position, id, if (custom) items else null)
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.no) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .show()
            // The typeface is applied after show(), once the dialog's views exist.
            val typeface = Typefaces().getFromAssets(activity, "app_font/avenir.otf")
            DialogUtils.setDialogTypeface(dialog, typeface)
        } else {
            fonts.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * The drop is reported to the drag listener before the row removal is notified.
     */
    override fun onItemRemoved(position: Int) {
        dragStartListener.onItemDropped(position)
        notifyItemRemoved(position)
    }

    /**
     * Collections.swap exchanges only two entries. One call moving 0 to 2 turns [A,B,C] into
     * [C,B,A].
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        Collections.swap(fonts, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    interface FontManageListener {
        fun onFontDeleted(position: Int, id: Int, items: List<FontItems>?)
        fun onFontClicked(fontName: String, directory: String, customFont: Boolean)
        fun onVisibilityChanged(position: Int, visible: Boolean, id: Int)
    }

    override fun getItemCount(): Int {
        return fonts.size
    }

    /**
     * Inserts without notifying RecyclerView, so a notify call must follow for the row to appear.
     */
    fun addFont(position: Int, font: Fonts) {
        fonts.add(position, font)
    }

    /**
     * Returns the adapter's own mutable list, so later edits to it show through.
     */
    fun getFonts(): List<Fonts> {
        return fonts
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: FontManagerViewHolder, i: Int) {
        // The shared pool lets nested lists in different rows reuse each other's item views.
        holder.binding.recyclerView.setRecycledViewPool(viewPool)
        // The cache is as large as the item count, so every nested row stays cached instead of
        // being rebound while scrolling.
        holder.binding.recyclerView.setItemViewCacheSize(fonts[i].items!!.size)
        holder.binding.recyclerView.setLayoutManager(
            LinearLayoutManager(
                activity
            )
        )
        // A new FontItemAdapter is created on every bind. It gets the application context and
        // shares this adapter's callback.
        holder.binding.recyclerView.setAdapter(
            FontItemAdapter(
                activity.applicationContext,
                typefaces,
                fonts[i].items!!,
                fonts[i].custom,
                callback
            )
        )

        holder.binding.imageViewVisibility.setVisibility(View.VISIBLE)
        // INVISIBLE, not GONE, keeps the button's space in the layout for non-custom rows.
        holder.binding.imageViewDelete.setVisibility(if (fonts[i].custom) View.VISIBLE else View.INVISIBLE)
        holder.binding.imageViewVisibility.setImageResource(
            if (fonts[i].visible) {
                R.drawable.svg_check_box_fill
            } else {
                R.drawable.svg_check_box_outline
            }
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontManagerViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return FontManagerViewHolder(
            FontManagerChildBinding.inflate(
                layoutInflater,
                parent,
                false
            )
        )
    }

    /**
     * The contents are replaced in place, so the fonts reference stays the same for anyone holding
     * it from getFonts().
     */
    fun replaceFonts(fontList: ArrayList<Fonts>) {
        fonts.clear()
        fonts.addAll(fontList)
        notifyDataSetChanged()
    }

}
