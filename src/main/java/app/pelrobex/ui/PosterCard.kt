/*
 * Builds and fills poster tiles for a focus-driven board: create assembles a view tree once, bind
 * updates it for each item, and setFocused animates focus. create stacks the poster image, hidden
 * badges, a pill and a progress bar inside a rounded, focusable card, optionally wraps it with a
 * title below, and puts a large rank numeral to its left in a horizontal group. bind only changes
 * visibility, text, image and sizes on the views kept in PosterHolder, so one holder can be reused
 * for many items. All sizes go through dp, and every card is 112 by 168 dp.
 */
package app.pelrobex.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.dispose
import coil.load

object PosterCard {
  @JvmField
  val BACKGROUND_COLOR = Color.parseColor("#1B1830")
  val TEXT_COLOR = Color.WHITE
  /**
   * Drawables read this colour when a card is created, so changing it later affects only cards
   * created afterwards.
   */
  var ACCENT_COLOR = Color.parseColor("#7B5BF5")

  fun create(context: Context, compact: Boolean): PosterHolder {
    val cardWidth = cardWidth(context)
    val cardHeight = cardHeight(context)

    val frame = FrameLayout(context).apply {
      // The card keeps 8 dp side and 6 dp top and bottom margins; it always sits inside a
      // LinearLayout, either the title wrapper or the group.
      layoutParams = LinearLayout.LayoutParams(cardWidth, cardHeight).apply {
        val inset = dp(context, 8)
        val vertical = dp(context, 6)
        setMargins(inset, vertical, inset, vertical)
      }
      background = GradientDrawable().apply {
        setColor(BACKGROUND_COLOR)
        cornerRadius = dp(context, 12).toFloat()
      }
      // Children, including the poster, are clipped to the outline the provider supplies, since a
      // rounded background alone does not clip them.
      clipToOutline = true
      outlineProvider = RoundedOutlineProvider(context, 1)
      // The focused state draws a 3 dp accent ring over the content; the empty state set matches
      // everything and must come last, because the first matching state wins.
      foreground = StateListDrawable().apply {
        addState(
          intArrayOf(android.R.attr.state_focused),
          GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
            cornerRadius = dp(context, 10).toFloat()
            setStroke(dp(context, 3), ACCENT_COLOR)
          }
        )
        addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
      }
      // Focus and clicks land on the card frame, which is what makes the focus ring appear.
      isFocusable = true
      isClickable = true
      isLongClickable = true
    }

    val poster = ImageView(context).apply {
      layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
      )
      scaleType = ImageView.ScaleType.CENTER_CROP
    }
    frame.addView(poster)

    val theatersBadge = TextView(context).apply {
      text = "🎬 IN CINEMAS"
      setTextColor(Color.parseColor("#F5C518"))
      textSize = 9.5f
      setTypeface(typeface, Typeface.BOLD)
      gravity = Gravity.CENTER
      setBackgroundColor(Color.parseColor("#CC000000"))
      setPadding(0, dp(context, 3), 0, dp(context, 3))
      visibility = View.GONE
      layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.BOTTOM
      )
    }
    frame.addView(theatersBadge)

    // Shares the top-start corner with doneBadge; bind pushes doneBadge lower whenever this pill
    // is shown.
    val newEpsPill = TextView(context).apply {
      setTextColor(TEXT_COLOR)
      textSize = 12f
      setTypeface(typeface, Typeface.BOLD)
      background = GradientDrawable().apply {
        setColor(ACCENT_COLOR)
        cornerRadius = dp(context, 10).toFloat()
      }
      setPadding(dp(context, 7), dp(context, 2), dp(context, 7), dp(context, 2))
      visibility = View.GONE
      layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.TOP or Gravity.START
      ).apply {
        setMargins(dp(context, 6), dp(context, 6), 0, 0)
      }
    }
    frame.addView(newEpsPill)

    val inListBadge = TextView(context).apply {
      text = "✓"
      setTextColor(TEXT_COLOR)
      textSize = 12f
      setTypeface(typeface, Typeface.BOLD)
      gravity = Gravity.CENTER
      visibility = View.GONE
      background = GradientDrawable().apply {
        setColor(ACCENT_COLOR)
        shape = GradientDrawable.OVAL
      }
      layoutParams = FrameLayout.LayoutParams(
        dp(context, 22),
        dp(context, 22),
        Gravity.TOP or Gravity.END
      ).apply {
        setMargins(0, dp(context, 6), dp(context, 6), 0)
      }
    }
    frame.addView(inListBadge)

    val doneBadge = TextView(context).apply {
      text = "✓"
      textSize = 11f
      setTextColor(TEXT_COLOR)
      setTypeface(typeface, Typeface.BOLD)
      background = GradientDrawable().apply {
        setColor(Color.parseColor("#CC000000"))
        cornerRadius = dp(context, 11).toFloat()
        setStroke(dp(context, 1), Color.parseColor("#F5C518"))
      }
      setPadding(dp(context, 5), dp(context, 2), dp(context, 5), dp(context, 2))
      visibility = View.GONE
      layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.TOP or Gravity.START
      ).apply {
        setMargins(dp(context, 6), dp(context, 6), 0, 0)
      }
    }
    frame.addView(doneBadge)

    // The track spans the card width less 9 dp on each side, which bind relies on when sizing the
    // fill.
    val progressTrack = View(context).apply {
      background = GradientDrawable().apply {
        setColor(Color.parseColor("#59000000"))
        cornerRadius = dp(context, 2).toFloat()
      }
      visibility = View.GONE
      layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        dp(context, 4),
        Gravity.BOTTOM
      ).apply {
        setMargins(dp(context, 9), 0, dp(context, 9), dp(context, 9))
      }
    }
    frame.addView(progressTrack)

    // Starts 6 dp wide; bind sets the real width from the progress percentage.
    val progressFill = View(context).apply {
      background = GradientDrawable().apply {
        setColor(Color.WHITE)
        cornerRadius = dp(context, 2).toFloat()
      }
      visibility = View.GONE
      layoutParams = FrameLayout.LayoutParams(
        dp(context, 6),
        dp(context, 4),
        Gravity.BOTTOM or Gravity.START
      ).apply {
        setMargins(dp(context, 9), 0, 0, dp(context, 9))
      }
    }
    frame.addView(progressFill)

    // The title exists only in compact mode, is one line ellipsized at the end, and is 8 dp wider
    // than the card.
    var title: TextView? = null
    if (compact) {
      title = TextView(context).apply {
        setTextColor(TEXT_COLOR)
        textSize = 12f
        maxLines = 1
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(
          cardWidth + dp(context, 8),
          LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
          setMargins(0, dp(context, 2), 0, dp(context, 4))
        }
      }
    }

    // Without a title the card itself is the container; the wrapper turns clipping off so a scaled
    // card can draw past its bounds.
    val container = if (title == null) {
      frame
    } else {
      LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        clipChildren = false
        clipToPadding = false
        layoutParams = ViewGroup.MarginLayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
        addView(frame)
        addView(title)
      }
    }

    // A 118sp translucent numeral whose negative end margin of 26 dp pulls the container over it;
    // because the container is added after it, the card is drawn over the numeral's right edge.
    val rank = TextView(context).apply {
      textSize = 118f
      setTypeface(Typeface.create("sans-serif-black", Typeface.BOLD))
      setTextColor(Color.parseColor("#26FFFFFF"))
      setShadowLayer(2f, 0f, 0f, Color.parseColor("#B3FFFFFF"))
      includeFontPadding = false
      letterSpacing = -0.08f
      visibility = View.GONE
      layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      ).apply {
        gravity = Gravity.BOTTOM
        setMargins(0, 0, -dp(context, 26), 0)
      }
    }

    val group = LinearLayout(context).apply {
      orientation = LinearLayout.HORIZONTAL
      clipChildren = false
      clipToPadding = false
      layoutParams = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      )
      addView(rank)
      addView(container)
    }

    // frame holds the container that setFocused scales, while card is always the inner rounded
    // frame.
    return PosterHolder(
      group = group,
      frame = container,
      card = frame,
      poster = poster,
      title = title,
      theatersBadge = theatersBadge,
      newEpsPill = newEpsPill,
      inListBadge = inListBadge,
      doneBadge = doneBadge,
      progressTrack = progressTrack,
      progressFill = progressFill,
      rankView = rank
    )
  }

  fun bind(
    context: Context,
    holder: PosterHolder,
    item: Title,
    state: TileState,
    transform: (String) -> Any
  ) {
    val width = cardWidth(context)
    val height = cardHeight(context)

    holder.item = item
    holder.hasProgress = state.cwPct != null

    val rank = state.rank
    // A rank of zero or less hides the numeral and leaves its old text in place.
    holder.rankView.visibility = if (rank > 0) View.VISIBLE else View.GONE
    if (rank > 0) {
      holder.rankView.text = rank.toString()
    }

    val poster = holder.poster
    val posterUrl = item.poster
    // With no poster URL, any pending image request is cancelled so a reused holder cannot later
    // receive the previous item's image, and then the image is cleared.
    if (posterUrl != null) {
      // transform turns the URL into whatever data the loader should use, and the decode is sized
      // to the card in pixels.
      poster.load(transform(posterUrl)) {
        size(width, height)
      }
    } else {
      poster.dispose()
      poster.setImageDrawable(null)
    }

    holder.title?.text = item.title
    holder.theatersBadge.visibility = if (state.theaters) View.VISIBLE else View.GONE
    holder.newEpsPill.visibility = if (state.newEps > 0) View.VISIBLE else View.GONE
    if (state.newEps > 0) {
      holder.newEpsPill.text = "+${state.newEps}"
    }

    holder.inListBadge.visibility = if (state.inList) View.VISIBLE else View.GONE

    val doneBadge = holder.doneBadge
    doneBadge.visibility = if (state.done) View.VISIBLE else View.GONE
    val doneParams = doneBadge.layoutParams as FrameLayout.LayoutParams
    // Both badges sit at top-start, so the done badge moves down to 34 dp while the new-episodes
    // pill is shown.
    doneParams.topMargin = dp(context, if (state.newEps > 0) 34 else 6)

    val cwPct = state.cwPct
    // The bar shows only for percentages 2 to 97 inclusive; null, almost-unstarted and
    // almost-finished items hide it.
    val showProgress = cwPct != null && cwPct in 2..97
    holder.progressTrack.visibility = if (showProgress) View.VISIBLE else View.GONE
    holder.progressFill.visibility = if (showProgress) View.VISIBLE else View.GONE

    if (showProgress) {
      val fillParams = holder.progressFill.layoutParams as FrameLayout.LayoutParams
      // Example at density 2: width 224 px, track 224 − 36 = 188 px; 50% gives 94 px, while 3%
      // gives 564 / 100 = 5 px, raised to the 12 px minimum.
      val trackWidth = width - dp(context, 18)
      val fillWidth = cwPct!! * trackWidth / 100
      fillParams.width = fillWidth.coerceAtLeast(dp(context, 6))
      holder.progressFill.requestLayout()
    }
  }

  /**
   * Scales the container by 1.08 over 120 ms and raises it 4 dp in Z at once, so a focused tile
   * draws above its neighbours.
   */
  @JvmStatic
  fun setFocused(holder: PosterHolder, focused: Boolean) {
    val card = holder.frame
    val context = card.context
    card.animate()
      .scaleX(if (focused) 1.08f else 1.0f)
      .scaleY(if (focused) 1.08f else 1.0f)
      .setDuration(120)
      .start()
    card.translationZ = if (focused) 4 * context.resources.displayMetrics.density else 0f
  }

  fun cardWidth(context: Context): Int = dp(context, 112)

  fun cardHeight(context: Context): Int = dp(context, 168)

  /**
   * Truncates toward zero; at density 1.5, 11 dp becomes 16.5 and then 16 px.
   */
  @JvmStatic
  fun dp(context: Context, value: Int): Int {
    return (value * context.resources.displayMetrics.density).toInt()
  }
}
