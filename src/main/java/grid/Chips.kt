package grid

import android.content.Context
import androidx.leanback.widget.HorizontalGridView

/** The TV episodes row of a details page (DetailsPageBuilder): leanback's horizontal grid. */
class Chips(context: Context) : HorizontalGridView(context)
