/*
 * Holds a package card binding for MixedPackageAdapter's regular grid rows.
 */
package app.graphics.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.GraphicsPackageCardBinding

class PackageHolder(val binding: GraphicsPackageCardBinding) : RecyclerView.ViewHolder(binding.root)
