/*
 * The Live TV guide grid (EPG): one canvas-drawn view with a time header, a fixed channel column
 * and a row of programme cells per channel, with section header rows ("🔴 NFL — LIVE") between
 * groups. Rows arrive as a GuideModel of GuideRow (a header or a channel) through submit. The view
 * scrolls itself: scrollX and scrollY are its own offsets into the grid, not View's scroll. A
 * cursor (row, programme index, live flag, time hint) is moved by D-pad keys (handleKeyEvent, which
 * DpadScrollView calls while the guide has focus), by taps and by touch scrolls (ModeGestureListener
 * mode 0), and every move is reported to onCursor. OK or a tap on a live cell plays the channel:
 * multi-feed games go to onGameFeeds first, other channels to onPlay with a "cklive:" id. A long
 * press toggles the favourite through onFavorite. Up from the first channel row calls onExitTop.
 * GameFeedView is this view under the name the Guide tab and the player's channel panel build it
 * with; GameListAdapter is the player's name for the GuideModel it is given.
 */
package app.pelrobex.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class TimelineView(
    context: Context,
    @JvmField val windowStart: Long,
    @JvmField val windowEnd: Long,
    private val rowGap: Int,
    private val onPlay: ((String, String, String, String) -> Any?)?,
    private val onFavorite: ((String, Boolean) -> Any?)?,
    private val onExitTop: (() -> Any?)?,
    private val formatDuration: ((Long) -> Any?)?
) : View(context), LinkOpener {
    /** GuideRow items; rowOffsets holds each row's top inside the grid, contentHeight their sum. */
    @JvmField var rows: List<Any?> = emptyList()
    @JvmField var rowOffsets = IntArray(0)
    @JvmField var contentHeight = 0
    @JvmField var scrollX = 0
    @JvmField var scrollY = 0
    @JvmField var cursorRow = -1
    @JvmField var cursorProgramIndex = -1
    /** The cursor follows the programme on air; only meaningful while now lies inside the window. */
    @JvmField var cursorAtLive = System.currentTimeMillis() in windowStart until windowEnd
    /** Start of the programme the cursor column was set to, or -1 to use the visible left edge. */
    @JvmField var cursorTimeHint = -1L
    @JvmField var selectedChannelId: String? = null
    /** When set, touch scrolling moves only the grid and leaves the cursor where it is. */
    @JvmField var isNightMode = false
    @JvmField val channelColumnWidth = dp(if (resources.configuration.screenWidthDp >= 720) 170 else 112)
    @JvmField val headerHeight = dp(32)

    private val channelRowHeight = dp(58)
    private val sectionRowHeight = dp(32)
    // 30 minutes take 200 dp.
    private val pxPerMs = dp(200) / 1_800_000f
    private var onCursor: ((Channel, Program?) -> Any?)? = null
    private var onGameFeeds: ((Channel) -> Any?)? = null
    private var centerLongPressed = false
    private var pendingReveal = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val cell = RectF()
    private val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
    private val dayFormat = SimpleDateFormat("EEE d MMM", Locale.getDefault())
    private val gestures = GestureDetector(context, ModeGestureListener(this, 0))
    // Redraws the now line and keeps a live cursor on the programme on air.
    private val ticker = object : Runnable {
        override fun run() {
            if (cursorAtLive) channelAt(cursorRow)?.let { ch ->
                val idx = indexAtTime(ch, System.currentTimeMillis())
                if (idx != cursorProgramIndex) { cursorProgramIndex = idx; notifyCursorChanged() }
            }
            invalidate()
            postDelayed(this, 30_000L)
        }
    }

    init {
        isFocusable = true
        isClickable = true
    }

    fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    fun setOnCursor(listener: ((Channel, Program?) -> Any?)?) { onCursor = listener }

    fun setOnGameFeeds(listener: ((Channel) -> Any?)?) { onGameFeeds = listener }

    /** Screen x of time t in the current scroll position. */
    fun timeToX(t: Long): Float = channelColumnWidth + (t - windowStart) * pxPerMs - scrollX

    private fun xToTime(x: Float): Long = windowStart + ((x - channelColumnWidth + scrollX) / pxPerMs).toLong()

    fun maxScrollX(): Int = maxOf(0, ((windowEnd - windowStart) * pxPerMs).toInt() - (width - channelColumnWidth))

    private fun maxScrollY(): Int = maxOf(0, contentHeight - (height - headerHeight))

    /** Now for a live cursor, else the hint while it is on screen, else the visible left edge. */
    fun cursorTime(): Long {
        if (cursorAtLive) return System.currentTimeMillis().coerceIn(windowStart, windowEnd - 1)
        val left = xToTime(channelColumnWidth.toFloat())
        val hint = cursorTimeHint
        return if (hint >= left && hint < xToTime(width.toFloat())) hint else left.coerceIn(windowStart, windowEnd - 1)
    }

    fun startTimeOfIndex(channel: Channel, index: Int): Long =
        (channel.programs.getOrNull(index) as Program?)?.start?.coerceAtLeast(windowStart) ?: -1L

    /** Replaces the rows, keeping the cursor on the same channel; follow scrolls it into view. */
    fun submit(model: GuideModel, follow: Boolean) {
        rows = ArrayList<Any?>(model.rows)
        val offsets = IntArray(rows.size)
        var y = 0
        for (i in rows.indices) { offsets[i] = y; y += rowHeight(i) }
        rowOffsets = offsets
        contentHeight = y
        val id = selectedChannelId
        var i = if (id != null) rows.indexOfFirst { (it as? GuideRow)?.channel?.channelId == id } else -1
        if (i < 0) i = if (channelAt(cursorRow) != null) cursorRow else rows.indexOfFirst { (it as? GuideRow)?.channel != null }
        val channel = channelAt(i)
        if (channel == null) { cursorRow = -1; cursorProgramIndex = -1 } else placeCursor(i, channel)
        if (follow) ensureCursorVisible()
        scrollY = scrollY.coerceIn(0, maxScrollY())
        scrollX = scrollX.coerceIn(0, maxScrollX())
        notifyCursorChanged()
        invalidate()
    }

    /** Puts the cursor on the channel with this id (a "cklive:" prefix is ignored) and focuses the guide. */
    override fun open(link: String) {
        // The guide's ids may carry the add-on's "cklive:" prefix or not.
        val id = link.removePrefix("cklive:")
        val i = rows.indexOfFirst { (it as? GuideRow)?.channel?.channelId?.removePrefix("cklive:") == id }
        val channel = channelAt(i) ?: return
        cursorAtLive = System.currentTimeMillis() in windowStart until windowEnd
        cursorTimeHint = -1L
        placeCursor(i, channel)
        ensureCursorVisible()
        notifyCursorChanged()
        invalidate()
        requestFocus()
    }

    fun notifyCursorChanged() {
        val channel = channelAt(cursorRow) ?: return
        onCursor?.invoke(channel, channel.programs.getOrNull(cursorProgramIndex) as Program?)
    }

    fun toggleFavorite(channel: Channel) {
        val wanted = !channel.favorite
        // The callback stores the choice and may resubmit reordered rows; its answer is the new state.
        val on = (runCatching { onFavorite?.invoke(channel.channelId, wanted) }.getOrNull() as? Boolean) ?: wanted
        rows = rows.map { r -> if (r is GuideRow && r.channel?.channelId == channel.channelId) GuideRow(r.header, Channel.copy(r.channel, on)) else r }
        Toast.makeText(context, if (on) "★ Added to favorites" else "Removed from favorites", Toast.LENGTH_SHORT).show()
        invalidate()
    }

    /**
     * D-pad handling while the guide is focused: up/down change channel at the same time column,
     * left/right step through programmes, OK plays, holding OK toggles the favourite. Returns false
     * for keys it leaves to the host: left before the first programme, up above the first row when
     * onExitTop does not take focus, and every other key.
     */
    fun handleKeyEvent(event: KeyEvent): Boolean {
        val code = event.keyCode
        if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            val channel = channelAt(cursorRow) ?: return false
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (event.repeatCount > 0 && !centerLongPressed) { centerLongPressed = true; toggleFavorite(channel) }
            } else if (event.action == KeyEvent.ACTION_UP) {
                if (!centerLongPressed) play(channel)
                centerLongPressed = false
            }
            return true
        }
        if (event.action != KeyEvent.ACTION_DOWN) return false
        // False when a key only scrolled the grid: the cursor stays where it was, off screen or not.
        var moved = true
        when (code) {
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_PAGE_UP -> {
                val steps = if (code == KeyEvent.KEYCODE_PAGE_UP) pageRows() else 1
                val target = channelRowFrom(cursorRow, -1, steps)
                if (target < 0 || target == cursorRow) return (onExitTop?.invoke() as? Boolean) ?: false
                moveToRow(target)
            }
            KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PAGE_DOWN -> {
                val steps = if (code == KeyEvent.KEYCODE_PAGE_DOWN) pageRows() else 1
                val target = channelRowFrom(cursorRow, 1, steps)
                if (target >= 0 && target != cursorRow) moveToRow(target)
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                val channel = channelAt(cursorRow) ?: return false
                val prev = channel.programs.getOrNull(cursorProgramIndex - 1) as Program?
                if (cursorProgramIndex > 0 && prev != null && prev.end > windowStart) selectProgram(channel, cursorProgramIndex - 1)
                else if (scrollX > 0) { scrollX = (scrollX - dp(200)).coerceAtLeast(0); moved = false }
                else return false
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                val channel = channelAt(cursorRow) ?: return true
                val next = channel.programs.getOrNull(cursorProgramIndex + 1) as Program?
                if (next != null && next.start < windowEnd) selectProgram(channel, cursorProgramIndex + 1)
                else { scrollX = (scrollX + dp(200)).coerceAtMost(maxScrollX()); moved = false }
            }
            else -> return false
        }
        if (moved) ensureCursorVisible()
        notifyCursorChanged()
        invalidate()
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = handleKeyEvent(event) || super.onKeyDown(keyCode, event)

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = handleKeyEvent(event) || super.onKeyUp(keyCode, event)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The guide scrolls itself, so the enclosing scroll view must not take the drag.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) parent?.requestDisallowInterceptTouchEvent(true)
        return gestures.onTouchEvent(event) || super.onTouchEvent(event)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (gainFocus && channelAt(cursorRow) == null) {
            val first = rows.indexOfFirst { (it as? GuideRow)?.channel != null }
            channelAt(first)?.let { placeCursor(first, it); ensureCursorVisible() }
        }
        if (gainFocus) notifyCursorChanged()
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(ticker, 30_000L)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(ticker)
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (pendingReveal) ensureCursorVisible()
        scrollX = scrollX.coerceIn(0, maxScrollX())
        scrollY = scrollY.coerceIn(0, maxScrollY())
    }

    private fun channelAt(i: Int): Channel? = (rows.getOrNull(i) as? GuideRow)?.channel

    private fun rowHeight(i: Int): Int = if (channelAt(i) != null) channelRowHeight else sectionRowHeight

    private fun pageRows(): Int = maxOf(1, (height - headerHeight) / channelRowHeight)

    /** The channel row `steps` channel rows away in direction dir, stopping at the last one found. */
    private fun channelRowFrom(from: Int, dir: Int, steps: Int): Int {
        var found = -1
        var left = steps
        var i = from + dir
        while (i in rows.indices && left > 0) {
            if (channelAt(i) != null) { found = i; left-- }
            i += dir
        }
        return found
    }

    private fun rowAt(contentY: Int): Int {
        val offs = rowOffsets
        if (offs.isEmpty() || contentY < 0 || contentY >= contentHeight) return -1
        var lo = 0
        var hi = offs.size - 1
        while (lo < hi) { val mid = (lo + hi + 1) / 2; if (offs[mid] <= contentY) lo = mid else hi = mid - 1 }
        return lo
    }

    /** Cursor on row i: the programme on air for a live cursor, else the one at the cursor time. */
    private fun placeCursor(i: Int, channel: Channel) {
        val t = cursorTime()
        cursorRow = i
        selectedChannelId = channel.channelId
        var idx = indexAtTime(channel, t)
        if (idx < 0 && !cursorAtLive) idx = channel.programs.indexOfFirst { (it as Program).start >= t }
        cursorProgramIndex = idx
    }

    private fun moveToRow(i: Int) {
        val channel = channelAt(i) ?: return
        placeCursor(i, channel)
    }

    private fun selectProgram(channel: Channel, idx: Int) {
        cursorProgramIndex = idx
        cursorAtLive = idx >= 0 && idx == indexAtTime(channel, System.currentTimeMillis())
        cursorTimeHint = startTimeOfIndex(channel, idx)
    }

    private fun ensureCursorVisible() {
        if (height == 0) { pendingReveal = true; return }
        pendingReveal = false
        if (cursorRow in rowOffsets.indices) {
            val visible = height - headerHeight
            // A section header right above the cursor row is kept in view with it.
            val top = if (cursorRow > 0 && channelAt(cursorRow - 1) == null) rowOffsets[cursorRow - 1] else rowOffsets[cursorRow]
            val bottom = rowOffsets[cursorRow] + rowHeight(cursorRow)
            if (top < scrollY) scrollY = top else if (bottom > scrollY + visible) scrollY = bottom - visible
            scrollY = scrollY.coerceIn(0, maxScrollY())
        }
        val program = channelAt(cursorRow)?.programs?.getOrNull(cursorProgramIndex) as Program? ?: return
        val start = timeToX(maxOf(program.start, windowStart))
        if (start < channelColumnWidth || start > width - dp(80)) {
            scrollX = (((maxOf(program.start, windowStart) - windowStart) * pxPerMs).toInt() - dp(30)).coerceIn(0, maxScrollX())
        }
    }

    private fun tapAt(x: Float, y: Float, activate: Boolean): Boolean {
        if (y < headerHeight) return false
        val i = rowAt(y.toInt() - headerHeight + scrollY)
        val channel = channelAt(i) ?: return false
        if (!isFocused) requestFocus()
        val now = System.currentTimeMillis()
        // The channel column means "what is on now"; a cell means the programme under the finger.
        val t = if (x < channelColumnWidth) now else xToTime(x)
        cursorRow = i
        selectedChannelId = channel.channelId
        cursorProgramIndex = indexAtTime(channel, t)
        cursorAtLive = cursorProgramIndex >= 0 && cursorProgramIndex == indexAtTime(channel, now)
        cursorTimeHint = if (cursorAtLive) -1L else startTimeOfIndex(channel, cursorProgramIndex)
        notifyCursorChanged()
        invalidate()
        // Only what is on air can be played; a later programme is just selected.
        if (activate && (cursorAtLive || x < channelColumnWidth)) play(channel)
        return true
    }

    private fun play(channel: Channel) {
        if (onGameFeeds?.invoke(channel) == true) return
        val onAir = channel.programs.getOrNull(indexAtTime(channel, System.currentTimeMillis())) as Program?
        onPlay?.invoke("cklive:" + channel.channelId.removePrefix("cklive:"), channel.name, channel.logoUrl, onAir?.title ?: "")
    }

    override fun onDraw(canvas: Canvas) {
        val w = width
        val h = height
        val now = System.currentTimeMillis()
        canvas.drawColor(BACKGROUND)
        canvas.save()
        canvas.clipRect(0, headerHeight, w, h)
        var i = maxOf(rowAt(scrollY), 0)
        while (i < rows.size && rowOffsets[i] - scrollY < h - headerHeight) { drawRow(canvas, i, now, w); i++ }
        canvas.restore()
        drawHeader(canvas, w)
        val nowX = timeToX(now)
        if (nowX >= channelColumnWidth && nowX <= w) {
            paint.color = SyncStore.getAccentColor(context)
            canvas.drawRect(nowX - dp(1), headerHeight - dp(6).toFloat(), nowX + dp(1), h.toFloat(), paint)
        }
    }

    private fun drawRow(canvas: Canvas, i: Int, now: Long, w: Int) {
        val top = (headerHeight + rowOffsets[i] - scrollY).toFloat()
        val bottom = top + rowHeight(i)
        val row = rows[i] as? GuideRow ?: return
        val channel = row.channel
        if (channel == null) {
            textPaint.color = SECTION_TEXT
            textPaint.textSize = dp(13).toFloat()
            textPaint.typeface = Typeface.DEFAULT_BOLD
            canvas.drawText(fit(row.header ?: "", w - dp(20)), dp(10).toFloat(), baseline(top, bottom), textPaint)
            return
        }
        val accent = SyncStore.getAccentColor(context)
        val gap = rowGap / 2f
        canvas.save()
        canvas.clipRect(channelColumnWidth.toFloat(), top, w.toFloat(), bottom)
        val programs = channel.programs
        if (programs.isEmpty()) {
            cell.set(channelColumnWidth + gap, top + gap, w - gap, bottom - gap)
            paint.color = if (i == cursorRow && isFocused) accent else CELL
            canvas.drawRoundRect(cell, dp(6).toFloat(), dp(6).toFloat(), paint)
            drawCellText(canvas, "No programme information", null, cell, channelColumnWidth.toFloat())
        }
        for (j in programs.indices) {
            val p = programs[j] as Program
            val x0 = timeToX(maxOf(p.start, windowStart))
            val x1 = timeToX(minOf(p.end, windowEnd))
            if (x1 < channelColumnWidth || x0 > w) continue
            cell.set(x0 + gap, top + gap, x1 - gap, bottom - gap)
            val onAir = p.start <= now && now < p.end
            paint.color = when {
                i == cursorRow && j == cursorProgramIndex -> if (isFocused) accent else CURSOR_IDLE
                onAir -> CELL_LIVE
                else -> CELL
            }
            canvas.drawRoundRect(cell, dp(6).toFloat(), dp(6).toFloat(), paint)
            val detail = if (onAir) formatDuration?.invoke(p.end - now)?.let { "$it left" } else timeFormat.format(Date(p.start))
            drawCellText(canvas, p.title, detail, cell, channelColumnWidth.toFloat())
        }
        canvas.restore()
        paint.color = if (i == cursorRow) CURSOR_IDLE else COLUMN
        canvas.drawRect(0f, top, channelColumnWidth.toFloat(), bottom, paint)
        paint.color = GRID_LINE
        canvas.drawRect(0f, bottom - 1, channelColumnWidth.toFloat(), bottom, paint)
        textPaint.color = Color.WHITE
        textPaint.textSize = dp(13).toFloat()
        textPaint.typeface = Typeface.DEFAULT_BOLD
        val name = (if (channel.favorite) "★ " else "") + channel.name
        canvas.drawText(fit(name, channelColumnWidth - dp(16)), dp(8).toFloat(), baseline(top, bottom), textPaint)
    }

    /** Title and detail inside a cell; the text sticks to the left edge of the grid while scrolled. */
    private fun drawCellText(canvas: Canvas, title: String, detail: String?, r: RectF, minLeft: Float) {
        val left = maxOf(r.left, minLeft) + dp(8)
        val room = (r.right - left - dp(6)).toInt()
        if (room <= dp(12)) return
        textPaint.color = Color.WHITE
        textPaint.textSize = dp(13).toFloat()
        textPaint.typeface = Typeface.DEFAULT
        val mid = (r.top + r.bottom) / 2
        canvas.drawText(fit(title, room), left, if (detail == null) mid + dp(5) else mid - dp(2), textPaint)
        if (detail != null) {
            textPaint.color = DETAIL_TEXT
            textPaint.textSize = dp(11).toFloat()
            canvas.drawText(fit(detail, room), left, mid + dp(13), textPaint)
        }
    }

    private fun drawHeader(canvas: Canvas, w: Int) {
        paint.color = HEADER
        canvas.drawRect(0f, 0f, w.toFloat(), headerHeight.toFloat(), paint)
        textPaint.color = DETAIL_TEXT
        textPaint.textSize = dp(12).toFloat()
        textPaint.typeface = Typeface.DEFAULT_BOLD
        val base = baseline(0f, headerHeight.toFloat())
        canvas.drawText(fit(dayFormat.format(Date(xToTime(channelColumnWidth.toFloat()))), channelColumnWidth - dp(12)), dp(8).toFloat(), base, textPaint)
        canvas.save()
        canvas.clipRect(channelColumnWidth, 0, w, headerHeight)
        textPaint.typeface = Typeface.DEFAULT
        // One label per half hour, on the half-hour boundaries of epoch time.
        var t = windowStart - windowStart % 1_800_000L
        while (t < windowEnd) {
            val x = timeToX(t)
            if (x > w) break
            if (x + dp(120) > channelColumnWidth) {
                paint.color = GRID_LINE
                canvas.drawRect(x, headerHeight - dp(8).toFloat(), x + 1, headerHeight.toFloat(), paint)
                canvas.drawText(timeFormat.format(Date(t)), x + dp(6), base, textPaint)
            }
            t += 1_800_000L
        }
        canvas.restore()
    }

    private fun fit(text: String, width: Int): String =
        TextUtils.ellipsize(text, textPaint, width.toFloat().coerceAtLeast(0f), TextUtils.TruncateAt.END).toString()

    private fun baseline(top: Float, bottom: Float): Float = (top + bottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2

    companion object {
        private val BACKGROUND = Color.parseColor("#0F0C1F")
        private val HEADER = Color.parseColor("#17132B")
        private val COLUMN = Color.parseColor("#141127")
        private val CELL = Color.parseColor("#1E1A36")
        private val CELL_LIVE = Color.parseColor("#2A2450")
        private val CURSOR_IDLE = Color.parseColor("#3A3160")
        private val GRID_LINE = Color.parseColor("#2C2649")
        private val SECTION_TEXT = Color.parseColor("#F5C518")
        private val DETAIL_TEXT = Color.parseColor("#A8A3C7")

        /** Index of the programme with start ≤ t < end, or -1. */
        @JvmStatic
        fun indexAtTime(channel: Channel, t: Long): Int = channel.programs.indexOfFirst { (it as Program).start <= t && t < it.end }

        /**
         * Hit test at view coordinates: a channel row moves the cursor there and returns true;
         * activate also plays the channel when the tapped programme is on air.
         */
        @JvmStatic
        fun handleTap(view: TimelineView, x: Float, y: Float, activate: Boolean): Boolean = view.tapAt(x, y, activate)
    }
}

/** The guide under the name the Guide tab and the player's channel panel build it with. */
class GameFeedView(
    context: Context, windowStart: Long, windowEnd: Long, rowGap: Int,
    onPlay: ((String, String, String, String) -> Any?)?, onFavorite: ((String, Boolean) -> Any?)?,
    onExitTop: (() -> Any?)?, formatDuration: ((Long) -> Any?)?
) : TimelineView(context, windowStart, windowEnd, rowGap, onPlay, onFavorite, onExitTop, formatDuration) {
    fun setChannels(model: GuideModel, follow: Boolean) = submit(model, follow)
}

/** The player's channel list model: the guide rows. */
typealias GameListAdapter = GuideModel
