/*
 * Shows recent Unsplash query results in a staggered grid, where each entry's itemType picks one
 * of three row kinds: a photo, a loading/retry footer or a no-result placeholder. getItemViewType
 * feeds onCreateViewHolder, which inflates the matching binding, and onBindViewHolder then sizes
 * and fills that holder from the same list position. Thumbnails load through the shared Universal
 * Image Loader instance. A photo tap hands its download location to the listener, an author-name
 * tap opens a profile page in another app, and the footer's retry button calls the listener's
 * retry callback.
 */
package com.tordevik.postro.unsplash.recent

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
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
import app.ads.AdsHelper

class UnsplashRecentPhotoAdapter(
    val context: Context,
    private val options: DisplayImageOptions,
    private val photoList: List<RecentQueryResponse>,
    private val bottom_height: Int,
    private val onUnsplashItemListener: OnUnsplashItemListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Column width: screen width minus the 8dp gaps between and around columns
    private val minWidth: Int = ((context.getResources().displayMetrics.widthPixels - (context.getGridColumnCount() + 1) * 8.dpToPixels()) / context.getGridColumnCount())
    /**
     * Height bound is three column widths, passed with minWidth to fitSizeWithin when sizing each
     * thumbnail.
     */
    private val minHeight: Int = minWidth * 3
    /**
     * Resolved once. A thumbnail's background switches to this color after its bitmap loads,
     * replacing the per-row placeholder color.
     */
    val backgroundDark: Int = ContextCompat.getColor(context, R.color.colorPrimarySurface)
    private val imageLoader = ImageLoader.getInstance()

    /**
     * Matched against RecentQueryResponse.itemType. onCreateViewHolder treats any other value as
     * ITEM.
     */
    companion object {
        const val FOOTER = 1
        const val ITEM = 2
        const val NO_RESULT=3
    }

    inner class ItemHolder(val binding: UnsplashPhotoChildBinding) : RecyclerView.ViewHolder(binding.root) {

    }
    inner class NoResultHolder(val binding: UnsplashPhotoChildNoResultBinding) : RecyclerView.ViewHolder(binding.root) {

    }

    inner class FooterHolder(val binding: UnsplashPhotoChildLoadingFooterBinding) : RecyclerView.ViewHolder(binding.root) {

    }

    /**
     * onUnsplashRecentItemClicked receives a photo's download_location, and onUnsplashRecentRetry
     * fires from the footer's retry button.
     */
    interface OnUnsplashItemListener {
        fun onUnsplashRecentItemClicked(url: String?)

        fun onUnsplashRecentRetry()
    }

    /**
     * The span covers the text length at call time, so call this only after the final text has
     * been set.
     */
    private fun setUnderline(textView: TextView) {
        val spannableString = SpannableString(textView.getText())
        spannableString.setSpan(UnderlineSpan(), 0, textView.getText().length, 0)
        textView.setText(spannableString)
    }

    override fun getItemCount(): Int {
        return photoList.size
    }

    /**
     * The row kind is stored in each list entry, so footer and no-result rows must be entries in
     * photoList itself.
     */
    override fun getItemViewType(position: Int): Int {
        return photoList[position].itemType
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {


        if (viewHolder is ItemHolder) {
            // The image is resized only when both dimensions are positive; otherwise a recycled
            // view keeps whatever size it was last given.
            if (photoList[position].width > 0 && photoList[position].height > 0) {
                val params_image = viewHolder.binding.imageViewThumb.getLayoutParams()
                val dim = fitSizeWithin(
                    doubleArrayOf(photoList[position].width.toDouble(), photoList[position].height.toDouble()),
                    minWidth.toDouble(),
                    minHeight.toDouble()
                )
                params_image.width = dim[0].toInt()
                params_image.height = dim[1].toInt()
                viewHolder.binding.imageViewThumb.setLayoutParams(params_image)
            }
            // The position-based placeholder color stays until onLoadingComplete replaces it.
            viewHolder.binding.imageViewThumb.setBackgroundColor(ColorUtils.getRowColor(position))
            if (photoList[position].userBean != null) {
                viewHolder.binding.imageByText.visibility = View.VISIBLE
                // Name is preferred over username; when both are null the credit line is hidden.
                if (photoList[position].userBean!!.name != null) {
                    viewHolder.binding.textView.text = photoList[position].userBean!!.name
                    setUnderline(viewHolder.binding.textView)
                } else if (photoList[position].userBean!!.username != null) {
                    viewHolder.binding.textView.text = photoList[position].userBean!!.username
                    setUnderline(viewHolder.binding.textView)
                } else {
                    val imageBy: String = context.getString(R.string.txt_unsplash_photo)
                    viewHolder.binding.imageByText.visibility = View.GONE
                }
                // The listener is cleared when there is no username, because holders are recycled
                // and a stale listener would open another author's profile.
                if (photoList[position].userBean!!.username != null) {
                    viewHolder.binding.textView.setOnClickListener(View.OnClickListener {
                        // The username is formatted into the profile URL string resource.
                        val url: String = context.getString(
                            R.string.unsplash_profile_url_base,
                            photoList[position].userBean!!.username
                        )
                        openWebPage(context, url)
                    })
                } else {
                    viewHolder.binding.textView.setOnClickListener(null)
                }
            } else {
                val imageBy: String = context.getString(R.string.txt_unsplash_photo)
                viewHolder.binding.imageByText.visibility = View.GONE
                viewHolder.binding.textView.setOnClickListener(null)
            }
            // With no urlsBean no load is started, so the background keeps the row color.
            if (photoList[position].urlsBean != null) {
                imageLoader.displayImage(
                    photoList[position].urlsBean!!.thumb,
                    viewHolder.binding.imageViewThumb,
                    options,
                    object : SimpleImageLoadingListener() {
                        // Runs only on success; a failed load leaves the placeholder row color.
                        override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                            super.onLoadingComplete(imageUri, view, loadedImage)
                            (viewHolder as ItemHolder).binding.imageViewThumb.setBackgroundColor(backgroundDark)
                        }
                    }
                )
            }
            viewHolder.binding.root.setOnClickListener(View.OnClickListener {
                // The position is read at click time, not captured at bind time, so shifted items
                // map correctly; NO_POSITION means the holder no longer has a valid position.
                val adapterPosition = viewHolder.getAdapterPosition()
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    if (onUnsplashItemListener != null) {
                        // An entry without download_location makes the tap do nothing.
                        val link = photoList[adapterPosition].linksBean?.download_location ?: return@OnClickListener
                        onUnsplashItemListener.onUnsplashRecentItemClicked(link)
                    }
                }
            })
        } else if (viewHolder is FooterHolder) {
            val cardViewParams =
                viewHolder.binding.contentLayout.getLayoutParams() as StaggeredGridLayoutManager.LayoutParams
            cardViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // A footer at position 0 is the only visible content, so it fills the screen; later it
            // just wraps its content.
            cardViewParams.height =
                if (position == 0) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            cardViewParams.bottomMargin = bottom_height
            // Spans every column of the staggered grid, with bottom_height added below it.
            cardViewParams.isFullSpan = true
            // isRetry switches the footer between loading (progress bar) and error (message plus
            // retry button).
            viewHolder.binding.progressBar.visibility = if (!photoList[position].isRetry) View.VISIBLE else View.GONE
            // The message shows only for short lists: with 3 entries it is visible, with 10 or
            // more it is hidden.
            viewHolder.binding.textViewNoData.visibility = if (getItemCount() < 10) View.VISIBLE else View.GONE
            viewHolder.binding.textViewNoData.text = if (photoList[position].isRetry) context.getString(R.string.warn_cannot_get_image) else context.getString(R.string.txt_unsplash_loading)
            viewHolder.binding.buttonNoData.visibility = if (photoList[position].isRetry) View.VISIBLE else View.GONE
            viewHolder.binding.buttonNoData.setOnClickListener(View.OnClickListener {
                onUnsplashItemListener?.onUnsplashRecentRetry()
            })
        }
        else if (viewHolder is NoResultHolder) {
            val cardViewParams =
                viewHolder.binding.contentLayout.getLayoutParams() as StaggeredGridLayoutManager.LayoutParams
            cardViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            cardViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            cardViewParams.bottomMargin = this.bottom_height
            // Like the footer, this placeholder fills the screen, spans every column and keeps
            // bottom_height below it.
            cardViewParams.isFullSpan = true
        }
    }


    /**
     * Each binding is inflated against the parent without attaching it, since RecyclerView
     * attaches the view itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        when (viewType) {

            FOOTER -> {
                val viewSavedHolder =
                    UnsplashPhotoChildLoadingFooterBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false)
                viewHolder = FooterHolder(viewSavedHolder)
            }
            NO_RESULT->{
                val view_saved_holder=
                    UnsplashPhotoChildNoResultBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false)
                viewHolder = NoResultHolder(view_saved_holder)

            }
            ITEM -> {
                var viewSavedHolder =
                    UnsplashPhotoChildBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false)
                viewHolder = ItemHolder(viewSavedHolder)
            }
            else -> {
                val viewSavedHolder =
                    UnsplashPhotoChildBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false)
                viewHolder = ItemHolder(viewSavedHolder)
            }
        }
        return viewHolder
    }

    /**
     * resolveActivity guards against having no app for the URL, in which case nothing happens.
     * NEW_TASK is needed because context may not be an Activity, and AdsHelper.BillingState is
     * told an external activity started.
     */
    fun openWebPage(context: Context, url: String) {
        val webpage = Uri.parse(url)


        val intent = Intent(Intent.ACTION_VIEW, webpage)
        if (intent.resolveActivity(context.packageManager) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            AdsHelper.BillingState.onExternalActivityStarted()
        }
    }
}
