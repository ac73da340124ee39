package com.lanrator.lib.constant.layoutmanager

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** The staggered grid the template and photo lists lay out in. */
open class MyLayoutManager(spanCount: Int, orientation: Int) : StaggeredGridLayoutManager(spanCount, orientation)
