/*
 * Shows search result photos in a staggered grid, with full-width placeholder rows for loading, no
 * result and error. Every row lives in the photoList passed in, which the adapter changes in
 * place; each row's itemType picks the holder in onCreateViewHolder and the branch in
 * onBindViewHolder. Callers append pages with addListToAdapter and wrap loading in addFooter and
 * removeFooter, which share footerPosition. Photo cells are sized from the photo's dimensions
 * within a column-based box and loaded through Universal Image Loader. Tapping a cell passes its
 * download_location to the listener, and tapping the author name opens the profile page in a
 * browser.
 */
package com.tordevik.postro.unsplash.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ads.AdsHelper
import app.binding.UnsplashPhotoChildBinding
import app.binding.UnsplashPhotoChildLoadingFooterBinding
import app.binding.UnsplashPhotoChildNoResultBinding
import app.util.ColorUtils
import app.util.dpToPixels
import app.util.fitSizeWithin
import app.util.getGridColumnCount
import com.paulomidia.R
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

/**
 * The adapter keeps the caller's list object itself, so caller and adapter see the same rows, and
 * any change made outside needs a matching notify call.
 */
class UnSplashSearchPhotoAdapter(val context : Context, private val options: DisplayImageOptions, private val photoList: MutableList<SearchQueryResponse>, private val onUnSplashSearchItemListener: OnUnSplashSearchItemListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the row added by addFooter; removeFooter sets it to -1 so that a second call
     * removes nothing.
     */
    private var footerPosition: Int = 0
    // Column width: screen width minus 8dp gaps around each grid column
    private val minWidth: Int =
        ((context.resources.displayMetrics.widthPixels) - ((getGridColumnCount(context)+1) * (8).dpToPixels()))/ getGridColumnCount(context)
    /**
     * The height bound is three column widths. For example, on a 1080px screen with 2 columns and
     * 8dp equal to 24px, minWidth is (1080 - 3*24)/2 = 504 and minHeight is 1512.
     */
    private val minHeight=minWidth*3

    /**
     * Wraps the current text in a SpannableString underlined over its full length, so the author
     * name reads as a link.
     */
    private fun setUnderline(view: TextView) {
        val content = view.text
        val spannableString = SpannableString(content)
        spannableString.setSpan(UnderlineSpan(), 0, content.length, 0)
        view.text = spannableString
    }

    /**
     * Replaces the per-row placeholder tint behind a thumbnail once its bitmap has loaded.
     */
    internal val backgroundDark: Int = ContextCompat.getColor(context, R.color.colorPrimary)


    /**
     * Empties the shared list, including any footer or message rows, and redraws everything; any
     * exception is swallowed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        try {
            photoList.clear()
            notifyDataSetChanged()
        } catch (e: Exception) {
        }

    }

    
    /**
     * Appends the loading row last and records its index. removeFooter deletes by that stored
     * index, so rows must not be inserted before the footer while it is shown.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addFooter() {
        try {
            val shutterStocksModel = SearchQueryResponse()
            shutterStocksModel.itemType = FOOTER
            photoList.add(shutterStocksModel)
            footerPosition = photoList.size - 1
            notifyItemInserted(footerPosition)
        } catch (ignored: Exception) {
        }

    }

    /**
     * Call this before addListToAdapter, because addListToAdapter appends at the end and the new
     * page would otherwise land after the loading row.
     */
    fun removeFooter() {
        try {
            if (footerPosition >= 0) {
                photoList.removeAt(footerPosition)
                notifyItemRemoved(footerPosition)
                footerPosition = -1
            }
        } catch (ignored: Exception) {
        }
    }
    
    @SuppressLint("NotifyDataSetChanged")
    fun addListToAdapter(list: List<SearchQueryResponse>) {
        try {
            // Only the appended range is announced, so existing cells keep their state. For
            // example, adding 20 items to 40 rows gives notifyItemRangeInserted(40, 20).
            val sizeInitial = photoList.size
            photoList.addAll(list)
            notifyItemRangeInserted(sizeInitial, list.size)
        } catch (e: Exception) {
        }
    }
    
    /**
     * Appends a message row whose text travels in color. On an empty list, as after clearData, the
     * appended row is at position 0, which is the position the notify reports.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setNoResultFound(query: String) {
        try {
            val shutterStocksModel = SearchQueryResponse()
            shutterStocksModel.itemType = NO_RESULT
            // The message text is carried in the color field
            shutterStocksModel.color = query
            photoList.add(shutterStocksModel)
            notifyItemInserted(0)
        } catch (ignored: Exception) {
        }
    }
    
    @SuppressLint("NotifyDataSetChanged")
    fun showErrorResultItem(s: String) {
        try {
            val shutterStocksModel = SearchQueryResponse()
            shutterStocksModel.itemType = ERROR
            shutterStocksModel.color = s
            photoList.add(shutterStocksModel)
            notifyItemInserted(photoList.size - 1)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Each row's kind comes from its stored itemType, so placeholder and photo rows share one list
     * and one set of positions.
     */
    override fun getItemViewType(position: Int): Int {
        return photoList[position].itemType
    }

    override fun getItemCount(): Int {
        return photoList.size
    }

    /**
     * ERROR reuses the footer layout but gets its own holder, so binding can tell the two apart;
     * unknown types fall back to a photo cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            FOOTER -> {
                val  binding = UnsplashPhotoChildLoadingFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FooterHolder(binding)
            }
            NO_RESULT -> {
                val  binding = UnsplashPhotoChildNoResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NoResultHolder(binding)
            }
            ERROR ->{
                val  binding = UnsplashPhotoChildLoadingFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ErrorHolder(binding)
            }
            ITEM -> {
                val  binding = UnsplashPhotoChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ItemHolder(binding)
            }
            else -> {
                val  binding = UnsplashPhotoChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ItemHolder(binding)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ItemHolder) {
            // The thumbnail is resized only when both dimensions are positive, which also keeps a
            // zero from reaching fitSizeWithin; other rows keep the layout's size.
            if(photoList[position].width>0&&photoList[position].height>0){
                val layoutParams=viewHolder.binding.imageViewThumb.layoutParams
                val displaySize = fitSizeWithin(
                    doubleArrayOf(
                        photoList[position].width.toDouble(),
                        photoList[position].height.toDouble()
                    ),
                    minWidth.toDouble(), minHeight.toDouble()
                )
                layoutParams.width=displaySize[0].toInt()
                layoutParams.height=displaySize[1].toInt()
                viewHolder.binding.imageViewThumb.layoutParams=layoutParams
            }
                // The credit line prefers the display name and falls back to the username,
                // underlining whichever is shown; with neither, the credit is hidden.
                if(photoList[position].userBean!=null){
                    viewHolder.binding.imageByText.visibility = VISIBLE
                    if (photoList[position].userBean!!.name != null) {
                        viewHolder.binding.textView.text =
                            photoList[position].userBean!!.name
                        setUnderline(viewHolder.binding.textView)
                    } else if (photoList[position].userBean!!.username != null) {
                        viewHolder.binding.textView.text =
                            photoList[position].userBean?.username
                        setUnderline(viewHolder.binding.textView)
                    } else {
                        val photoText = context.getString(R.string.txt_unsplash_photo)
                        viewHolder.binding.imageByText.visibility = GONE

                    }
                    // The click listener is set or cleared on every bind because holders are
                    // recycled; a listener left over from an earlier row would open that row's
                    // profile.
                    if (photoList[position].userBean!!.username != null) {
                        viewHolder.binding.textView.setOnClickListener {

                            // The profile URL is a format string with the username filled in,
                            // taken from the position captured at bind time.
                            val userName =
                                context.getString(
                                    R.string.unsplash_profile_url_base,
                                    photoList[position].userBean!!.username
                                )

                            openWebPage(
                                context,
                                userName
                            )
                        }
                    } else {
                        viewHolder.binding.textView.setOnClickListener(null)
                    }
                } else {
                    // Without a user object the credit is hidden and any listener left from a
                    // recycled row is dropped.
                    val photoText = context.getString(R.string.txt_unsplash_photo)
                    (viewHolder as ItemHolder).binding.imageByText.visibility = GONE
                    viewHolder.binding.textView.setOnClickListener(null)
                }

            // A tint chosen by row index shows until the bitmap arrives.
            viewHolder.binding.imageViewThumb.setBackgroundColor(ColorUtils.getRowColor(position))

            viewHolder.binding.root.setOnClickListener {
                // The position is read at click time because rows may have moved since binding; -1
                // means the holder is no longer tied to a row. A missing download_location returns
                // before the listener is called.
                if (viewHolder.getAdapterPosition() != -1) {
                    if (onUnSplashSearchItemListener != null) {
                        onUnSplashSearchItemListener!!.onUnSplashSearchItemClicked(
                            photoList[viewHolder.getAdapterPosition()].linksBean?.download_location ?: return@setOnClickListener
                        )
                    }
                }
            }

            // Loads the thumb URL, and urlsBean must be non-null on photo rows because of the !!.
            // On completion the tint is swapped for backgroundDark.
            ImageLoader.getInstance().displayImage(photoList[position].urlsBean!!.thumb, viewHolder.binding.imageViewThumb,
                options, object : SimpleImageLoadingListener() {
                    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                        super.onLoadingComplete(imageUri, view, loadedImage)
                        (viewHolder as ItemHolder).binding.imageViewThumb.setBackgroundColor(backgroundDark)
                    }
                })

        } else if (viewHolder is FooterHolder) {
            // Placeholder rows span all columns. As the only row (position 0) they fill the list's
            // height; otherwise they wrap their content.
            val params = viewHolder.binding.contentLayout.layoutParams as StaggeredGridLayoutManager.LayoutParams
            params.height = if(position==0) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
            params.width = LayoutParams.MATCH_PARENT
            params.isFullSpan = true

            // The message text comes from color, and isRetry switches between the spinner and the
            // message with its retry button.
            viewHolder.binding.textViewNoData.text=photoList[position].color
            viewHolder.binding.buttonNoData.visibility =
                if(photoList[position].isRetry) VISIBLE else GONE
            viewHolder.binding.textViewNoData.visibility = if(photoList[position].isRetry) VISIBLE else GONE
            viewHolder.binding.progressBar.visibility = if(photoList[position].isRetry) GONE else VISIBLE

        } else if (viewHolder is NoResultHolder) {
            // Uses the same full-span sizing as the footer, and the message text comes from color.
            val params = viewHolder.binding.contentLayout.layoutParams as StaggeredGridLayoutManager.LayoutParams
            params.height = if(position==0) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
            params.width = LayoutParams.MATCH_PARENT
            params.isFullSpan = true
            viewHolder.binding.textView.text=photoList[position].color
        } else if (viewHolder is ErrorHolder) {
            // Error rows reuse the footer layout, so the spinner is hidden explicitly before the
            // message from color is shown.
            viewHolder.binding.progressBar.visibility = GONE
            val params = viewHolder.binding.contentLayout.layoutParams as StaggeredGridLayoutManager.LayoutParams
            params.height = if(position==0) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
            params.width = LayoutParams.MATCH_PARENT
            params.isFullSpan = true
            viewHolder.binding.textViewNoData.text=photoList[position].color
        }

    }

    inner class ItemHolder(val binding: UnsplashPhotoChildBinding) : RecyclerView.ViewHolder(binding.root)

    inner class FooterHolder(val binding: UnsplashPhotoChildLoadingFooterBinding) : RecyclerView.ViewHolder(binding.root)

    inner class NoResultHolder(val binding: UnsplashPhotoChildNoResultBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Uses the same layout as FooterHolder; a separate class lets onBindViewHolder treat error
     * rows on their own.
     */
    inner class ErrorHolder(val binding: UnsplashPhotoChildLoadingFooterBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Called with a tapped photo's download_location; this adapter never passes null, because a
     * null value returns first.
     */
    interface OnUnSplashSearchItemListener {
        fun onUnSplashSearchItemClicked(downloadLocation: String?)
    }

    /**
     * Starts the viewer only if some activity resolves the intent. NEW_TASK allows starting from a
     * non-Activity context, and the ads helper is notified only after the start.
     */
    fun openWebPage(context: Context, url: String) {
        val webpage: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        if (intent.resolveActivity(context.packageManager) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            AdsHelper.onExternalPageOpened()
        }
    }
    // View types, also stored in SearchQueryResponse.itemType
    companion object{
        const val FOOTER = 1
        const val ITEM = 2
        const val NO_RESULT = 3
        const val ERROR = 5
    }
}
