package com.jetbrains.rdserver.ui.converters

/** Where a converted control will be shown; some conversions depend on it. */
enum class BeConversionContext {
  DEFAULT,
  POPUP,
  TREE_GRID,
  SCROLL_PANE,
  LUX,
}
