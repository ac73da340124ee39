/*
 * Holds the inflated placeholder row binding that MixedPackageAdapter shows full-span.
 */
package app.graphics.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.NoFavoriteItemsBinding

class FooterHolder(val binding: NoFavoriteItemsBinding) : RecyclerView.ViewHolder(binding.root)
