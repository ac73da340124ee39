/*
 * Shows each Sticker of stickerList as a row whose content depends on its kind: text, a shape
 * image from assets, or a bitmap sticker. Tapping a row opens a popup menu whose buttons edit,
 * delete, lock or unlock that sticker, and a delete passes through a confirmation dialog first. As
 * the ItemMoveListener for ItemMoveCallback, the adapter swaps list entries on each drag step. For
 * removals it reports the position and sticker through onDeleteRequested and then only calls
 * notifyItemRemoved. Touching a row's handle starts a drag, which is reported through the same
 * StickerActionListener that receives edit and delete requests.
 */
package app.layer.list

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.LayerChildBinding
import app.binding.PopMenuBinding
import app.util.DialogUtils
import com.paulomidia.R
import com.evrolix.mystickers.StickerItem
import com.evrolix.mystickers.ShapeSticker
import com.evrolix.mystickers.TextSticker
import com.evrolix.mystickers.Sticker
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import java.util.Collections

class StickerAdapter(
    private val activity: AppCompatActivity,
    private val typeface: Typeface,
    private val stickerList: List<Sticker>,
    private val onDragStartListener: StickerActionListener
) : RecyclerView.Adapter<StickerAdapter.StickerViewHolder>(), ItemMoveListener{

    /**
     * Holds the row's view binding; one holder type serves every sticker kind.
     */
    inner class StickerViewHolder(val binding : LayerChildBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Prints the cause of a failed shape image load; if failReason or its cause is null, nothing
     * is printed.
     */
    class ShapeImageLoadListener: SimpleImageLoadingListener() {
        override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
            super.onLoadingFailed(imageUri, view, failReason)
            failReason?.cause?.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val binding = LayerChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StickerViewHolder(binding)
    }

    /**
     * Only notifies the RecyclerView and leaves stickerList as it is; every caller in this class
     * first reports the deletion through onDeleteRequested.
     */
    override fun onItemRemoved(position: Int) {
        notifyItemRemoved(position)
    }

    /**
     * Swaps the two entries of the shared list in place. When each drag step targets the
     * neighbouring row, dragging A from 0 to 2 in [A, B, C] arrives as swap(0, 1) then swap(1, 2),
     * leaving [B, C, A].
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        Collections.swap(stickerList, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)

    }

    override fun getItemCount(): Int {
        return stickerList.size
    }

    /**
     * Views and listeners are reset on each bind because holders are reused for other positions.
     * Listeners read adapterPosition when they fire rather than the bound position, since drags
     * shift rows after binding, and they skip their work when it is -1, which means the row has no
     * position, for example while it is being removed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(viewHolder: StickerViewHolder, position: Int) {

        // Rows where isLocked is true show the lock icon and hide delete. INVISIBLE keeps the
        // icon's space, so those rows line up with the others.
        viewHolder.binding.handle.setImageResource(
            if (stickerList[position].isLocked) R.drawable.svg_lock else R.drawable.svg_drag_handle
        )
        viewHolder.binding.imageViewDelete.visibility = if (stickerList[position].isLocked) View.INVISIBLE else View.VISIBLE

        viewHolder.binding.imageViewDelete.setOnClickListener {
            if (viewHolder.adapterPosition != -1)
                confirmDelete(viewHolder.adapterPosition)
        }
        viewHolder.binding.childCard.backgroundTintMode = PorterDuff.Mode.MULTIPLY
        viewHolder.binding.childCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.card_layer_item))
        viewHolder.binding.childCard.setBackgroundColor(ContextCompat.getColor(activity, R.color.card_layer_item))

        // Each branch shows one of imageView or textView and hides the other, so a holder reused
        // from another sticker kind does not keep stale content.
        if (stickerList[position] is TextSticker) {
            viewHolder.binding.imageView.visibility = View.GONE
            viewHolder.binding.textView.visibility = View.VISIBLE
            viewHolder.binding.textView.text = (stickerList[position] as TextSticker).getText()
            viewHolder.binding.textView.typeface = (stickerList[position] as TextSticker).getTypeface()
            // The text colour is parsed from colorHex. parseColor throws IllegalArgumentException
            // if the string is not in a colour format.
            viewHolder.binding.textView.setTextColor(Color.parseColor(stickerList[position].colorHex))
            // A light gray shadow of radius 0.5 with no offset is drawn around the glyphs.
            viewHolder.binding.textView.setShadowLayer(
                0.5f, 0f, 0f,
                ContextCompat.getColor(activity, R.color.light_gray_)
            )

            // The text and the card both open the popup, which is anchored to the card.
            viewHolder.binding.textView.setOnClickListener {
                if (viewHolder.adapterPosition == -1) return@setOnClickListener
                showPopupMenu(
                    viewHolder.binding.childCard,
                    stickerList[viewHolder.adapterPosition],
                    viewHolder.adapterPosition
                )
            }

            viewHolder.binding.childCard.setOnClickListener {
                if (viewHolder.adapterPosition == -1) return@setOnClickListener
                showPopupMenu(
                    viewHolder.binding.childCard,
                    stickerList[viewHolder.adapterPosition],
                    viewHolder.adapterPosition
                )
            }

        } else if (stickerList[position] is ShapeSticker) {

            viewHolder.binding.textView.visibility = View.GONE
            viewHolder.binding.imageView.visibility = View.VISIBLE
            // Clears any tint left over from a bitmap sticker row that used this holder earlier,
            // since that branch sets a colour filter.
            viewHolder.binding.imageView.clearColorFilter()

            ImageLoader.getInstance().displayImage(
                "assets://shape/${(stickerList[position] as ShapeSticker).getShapeType() + 1}.webp",
                viewHolder.binding.imageView, ShapeImageLoadListener()
            )

            viewHolder.binding.imageView.setOnClickListener {
                if (viewHolder.adapterPosition == -1) return@setOnClickListener
                showPopupMenu(
                    viewHolder.binding.childCard,
                    stickerList[viewHolder.adapterPosition],
                    viewHolder.adapterPosition
                )
            }

            viewHolder.binding.childCard.setOnClickListener {
                if (viewHolder.adapterPosition == -1) return@setOnClickListener
                showPopupMenu(
                    viewHolder.binding.childCard,
                    stickerList[viewHolder.adapterPosition],
                    viewHolder.adapterPosition
                )
            }

        } else if(stickerList[position] is StickerItem) {

            viewHolder.binding.textView.visibility = View.GONE
            viewHolder.binding.imageView.visibility = View.VISIBLE
            viewHolder.binding.imageView.setImageBitmap(
                (stickerList[position] as StickerItem).createScaledOverlay(200, 200))

            // The tint is applied only when adjustMode is above 2; otherwise the bitmap is
            // shown as is.
            if (stickerList[position].adjustMode > 2) {
                viewHolder.binding.imageView.setColorFilter(Color.parseColor(stickerList[position].colorHex))
            } else {
                viewHolder.binding.imageView.clearColorFilter()
            }

            viewHolder.binding.imageView.setOnClickListener {
                if (viewHolder.adapterPosition == -1) return@setOnClickListener
                showPopupMenu(
                    viewHolder.binding.childCard,
                    stickerList[viewHolder.adapterPosition],
                    viewHolder.adapterPosition
                )
            }

            viewHolder.binding.childCard.setOnClickListener {
                if (viewHolder.adapterPosition == -1) return@setOnClickListener
                showPopupMenu(
                    viewHolder.binding.childCard,
                    stickerList[viewHolder.adapterPosition],
                    viewHolder.adapterPosition
                )
            }
        }

        // The handle acts as a menu button only on locked rows, where it shows the lock icon; on
        // unlocked rows a tap does nothing beyond the drag start below.
        viewHolder.binding.handle.setOnClickListener {
            if(viewHolder.adapterPosition != -1 && stickerList[viewHolder.adapterPosition].isLocked) showPopupMenu(
                viewHolder.binding.childCard,
                stickerList[viewHolder.adapterPosition],
                viewHolder.adapterPosition
            )
        }

        // On ACTION_DOWN the holder is handed to onDragStarted. Returning false leaves the event
        // unconsumed, so the handle's click listener above still fires on a locked row.
        viewHolder.binding.handle.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                onDragStartListener.onDragStarted(viewHolder,viewHolder.adapterPosition)
            }
            false
        }
    }

    /**
     * Builds a new PopupWindow for each tap. position and aViewProperty are captured when the menu
     * opens, so the buttons act on that index even if rows are dragged while the menu is showing.
     */
    private fun showPopupMenu(view: View, aViewProperty: Sticker, position: Int) {
        val window = PopupWindow(activity)
        val popMenu = PopMenuBinding.inflate(activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

        // A locked sticker offers only Unlock; an unlocked one offers Edit, Delete and Lock
        // together with view1Button and view2.
        popMenu.buttonEdit.visibility = if(aViewProperty.isLocked) View.GONE else View.VISIBLE
        popMenu.buttonDelete.visibility = if(aViewProperty.isLocked) View.GONE else View.VISIBLE
        popMenu.buttonLock.visibility = if(aViewProperty.isLocked) View.GONE else View.VISIBLE
        popMenu.buttonUnlock.visibility = if(aViewProperty.isLocked) View.VISIBLE else View.GONE
        popMenu.view1Button.visibility= if(aViewProperty.isLocked) View.GONE else View.VISIBLE
        popMenu.view2.visibility= if(!aViewProperty.isLocked) View.VISIBLE else View.GONE

        popMenu.buttonEdit.setOnClickListener {
            window.dismiss()
            onDragStartListener.onEditRequested(position, stickerList[position])
        }
        popMenu.buttonDelete.setOnClickListener {
            AlertDialog.Builder(activity)
                .setMessage(R.string.item_delete_warning_desc)
                .setNegativeButton(R.string.no) { dialogInterface, _ -> dialogInterface.dismiss() }
                .setPositiveButton(R.string.yes) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    // newPosition stays -1 unless position is one of stickerList.indices. With 5
                    // stickers, position 3 gives 3; with 3 stickers, position 3 passes the size
                    // check but matches no index, so nothing is deleted and the popup stays open.
                    if (position <= stickerList.size) {
                        var newPosition = -1
                        for (index in stickerList.indices) {
                            if (index == position) {
                                newPosition = index
                                break
                            }
                        }

                        if (newPosition != -1){
                            window.dismiss()
                            // The sticker is reported before notifyItemRemoved, while stickerList
                            // still holds it at that index.
                            onDragStartListener.onDeleteRequested(position,stickerList[position])
                            onItemRemoved(newPosition)
                        }
                    }
                }
                .show()
                .also {
                    // The typeface is applied after show(), once the dialog's views exist.
                    DialogUtils.setDialogTypeface(it, typeface)
                }
        }
        popMenu.buttonLock.setOnClickListener {
            // Both the list entry and the captured sticker are updated. notifyItemChanged then
            // rebinds the row, so its handle switches to the lock icon and the delete icon is
            // hidden.
            stickerList[position].setLocked(true)
            aViewProperty.setLocked(true)
            notifyItemChanged(position)
            window.dismiss()
        }
        popMenu.buttonUnlock.setOnClickListener {
            stickerList[position].setLocked(false)
            aViewProperty.setLocked(false)
            notifyItemChanged(position)
            window.dismiss()
        }
        // Setting isFocusable lets the popup take input ahead of the activity. The y offset
        // subtracts twice the anchor's height: for a card at y 0 that is 80 px high it is -160,
        // lifting the menu over the card.
        window.apply {
            isFocusable = true
            width = LinearLayout.LayoutParams.WRAP_CONTENT
            height = LinearLayout.LayoutParams.WRAP_CONTENT
            contentView = popMenu.root
            showAsDropDown(view, 0, (view.y - view.height -view.height).toInt(), Gravity.CENTER)
            showAsDropDown(view, view.x.toInt(), (view.pivotY - view.height -view.height).toInt(), Gravity.TOP)
        }
    }

    /**
     * While the activity is finishing, no dialog is shown and the delete goes through at once;
     * otherwise it waits for the Yes button. In both paths onDeleteRequested comes before
     * onItemRemoved, and position is the one read when the delete icon was tapped.
     */
    private fun confirmDelete(position: Int){
        if (activity.isFinishing) {
            if (position != -1){
                onDragStartListener.onDeleteRequested(position,stickerList[position])
                onItemRemoved(position)
            }
        }
        else {
            AlertDialog.Builder(activity)
                .setMessage(R.string.item_delete_warning_desc)
                .setNegativeButton(R.string.no) { dialogInterface, _ -> dialogInterface.dismiss() }
                .setPositiveButton(R.string.yes) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    if (position != -1) {
                        onDragStartListener.onDeleteRequested(position,stickerList[position])
                        onItemRemoved(position)
                    }
                }
                .show()
                .also { DialogUtils.setDialogTypeface(it, typeface) }
        }
    }
}
