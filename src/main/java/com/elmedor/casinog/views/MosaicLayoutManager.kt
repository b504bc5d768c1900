package com.elmedor.casinog.views

import com.arasthel.spannedgridlayoutmanager.SpannedGridLayoutManager

/**
 * The grid of a mosaic row: its columns, each tile spanning what its pattern slot gives.
 */
class MosaicLayoutManager(orientation: Orientation, columns: Int) : SpannedGridLayoutManager(orientation, columns)
