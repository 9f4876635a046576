/*
 * The launcher activity. It builds the screen frame the other files draw into: a root FrameLayout
 * holding a column with the tab bar on top and the content area below. It decides TV or phone mode,
 * shows the login screen while neither an account nor a guest session is stored, and otherwise
 * selects the landing tab. Its handler and coroutine scopes live as long as the activity.
 */
package app.pelrobex

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import app.pelrobex.ui.ActivityTracker
import app.pelrobex.ui.FileStore
import app.pelrobex.ui.ResponseCache
import app.pelrobex.ui.SyncStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class MainActivity : Activity() {
    companion object {
        /** The tabs of the tab bar, in order. */
        @JvmField val TABS = listOf("Home", "Discover", "Search", "Library", "Live TV", "Downloads", "Settings")

        // Class-initialisation flags that the decompiled callers read before touching the activity.
        @JvmField var staticFlag = false
        @JvmField var initFlag = false
        @JvmField var isRunning = false
        @JvmField var companionFlag = false
        @JvmField var flag = false
        @JvmField var debugMode = false
        @JvmField var staticInitFlag = false
        @JvmField var globalFlag = false
        @JvmField var launchFlag = false
        @JvmField var profileSelected = false
        @JvmField var DEBUG = false

        /** The first visible, focusable view in depth-first order, the view itself included. */
        @JvmStatic
        fun firstFocusable(view: View?): View? {
            if (view == null || view.visibility != View.VISIBLE) return null
            if (view.isFocusable) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) firstFocusable(view.getChildAt(i))?.let { return it }
            return null
        }

        @JvmStatic
        fun findFirstFocusable(view: View?): View? = firstFocusable(view)

        /** Where focus should land inside a row: its first focusable child, else the row itself. */
        @JvmStatic
        fun findFocusTarget(view: View?): View? = firstFocusable(view) ?: view

        /** The nearest vertical ScrollView above the view, or null. */
        @JvmStatic
        fun findScrollParent(view: View?): ScrollView? {
            var parent = view?.parent
            while (parent != null) {
                if (parent is ScrollView) return parent
                parent = parent.parent
            }
            return null
        }

        /** The application whose activity lifecycle ActivityTracker follows: registered once per process. */
        private var trackedApp: android.app.Application? = null

        @JvmStatic
        fun roundedBackground(color: Int, radiusPx: Int): GradientDrawable =
            GradientDrawable().apply { setColor(color); cornerRadius = radiusPx.toFloat() }
    }

    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val scope = MainScope()
    @JvmField val uiScope = MainScope()
    @JvmField var currentTab = "Home"
    @JvmField var textColor = Color.WHITE
    @JvmField var secondaryTextColor = Color.parseColor("#B8B3CC")
    @JvmField var cardColor = Color.parseColor("#1B1830")
    lateinit var root: FrameLayout
    lateinit var tabBar: LinearLayout
    lateinit var content: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ResponseCache.cacheDir = cacheDir
        if (trackedApp !== application) {
            trackedApp = application
            application.registerActivityLifecycleCallbacks(ActivityTracker())
            FileStore.init(this)
        }
        root = FrameLayout(this).apply { setBackgroundColor(Color.parseColor("#0E0C18")) }
        setContentView(root)
        rebuildUi()
    }

    override fun onDestroy() {
        scope.cancel()
        uiScope.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    /** A TV: the leanback or television feature, television UI mode, or Settings.Global ck_force_tv = 1. */
    fun isTv(): Boolean =
        packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
            packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION) ||
            (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
            runCatching { Settings.Global.getInt(contentResolver, "ck_force_tv", 0) == 1 }.getOrDefault(false)

    fun isTvMode(): Boolean = isTv()

    fun isTvLayout(): Boolean = isTv()

    fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

    fun showToast(text: String) = toast(text)

    fun showMessage(text: String) = runOnUiThread { toast(text) }

    /** A rounded fill of radius [radiusDp]; a stroke of 1dp when [strokeColor] is not -1. */
    fun roundedBackground(color: Int, radiusDp: Int, strokeColor: Int): GradientDrawable =
        roundedBackground(color, dp(radiusDp)).apply { if (strokeColor != -1) setStroke(dp(1), strokeColor) }

    fun messageView(text: String): TextView = TextView(this).apply {
        this.text = text; setTextColor(secondaryTextColor); textSize = 15f
        setPadding(dp(16), dp(24), dp(16), dp(24))
    }

    fun horizontalScroll(child: View): HorizontalScrollView = HorizontalScrollView(this).apply {
        isHorizontalScrollBarEnabled = false; addView(child)
    }

    // Screen builders the forms are made of (sign-in, sign-up, reset password, edit profile, ...).

    fun newColumn(): LinearLayout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }

    /** Padding above a screen's content: 28dp below the status bar. */
    fun topInset(): Int = dp(28) + (root.rootWindowInsets?.stableInsetTop ?: 0)

    fun headline(text: String, size: Float): TextView = TextView(this).apply {
        this.text = text; setTextColor(textColor); textSize = size; setTypeface(null, Typeface.BOLD)
        setPadding(0, 0, 0, dp(12))
    }

    fun bodyText(text: String): TextView = TextView(this).apply {
        this.text = text; setTextColor(secondaryTextColor); textSize = 15f; setPadding(0, 0, 0, dp(12))
    }

    /** A single-line field; [password] masks what is typed. */
    fun textField(hint: String, password: Boolean): EditText = EditText(this).apply {
        this.hint = hint; setSingleLine(); setTextColor(textColor); setHintTextColor(secondaryTextColor)
        inputType = if (password) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_CLASS_TEXT
        layoutParams = LinearLayout.LayoutParams(dp(360), -2)
    }

    /** A focusable button that runs [action] on click; the accent fills it while it has focus. */
    fun button(label: String, action: Function0<*>): TextView = TextView(this).apply {
        text = label; setTextColor(textColor); textSize = 16f; gravity = Gravity.CENTER
        isFocusable = true; isClickable = true
        setPadding(dp(18), dp(10), dp(18), dp(10))
        layoutParams = LinearLayout.LayoutParams(-2, -2).apply { topMargin = dp(8); marginEnd = dp(8) }
        background = roundedBackground(cardColor, 10, -1)
        setOnFocusChangeListener { v, has -> v.background = roundedBackground(if (has) SyncStore.getAccentColor(this@MainActivity) else cardColor, 10, -1) }
        setOnClickListener { action.invoke() }
    }

    /** A text-only button, underlined while it has focus. */
    fun linkButton(label: String, action: Function0<*>): TextView = TextView(this).apply {
        text = label; setTextColor(secondaryTextColor); textSize = 15f; isFocusable = true; isClickable = true
        setPadding(dp(8), dp(12), dp(8), dp(12))
        setOnFocusChangeListener { v, has -> (v as TextView).paintFlags = if (has) v.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG else v.paintFlags and android.graphics.Paint.UNDERLINE_TEXT_FLAG.inv() }
        setOnClickListener { action.invoke() }
    }

    fun wrapInScroll(view: View): ScrollView = ScrollView(this).apply { isFillViewport = true; addView(view) }

    /** Replaces everything on screen with [view] and focuses its first focusable view. */
    fun showScreen(view: View) {
        root.removeAllViews()
        root.addView(view, FrameLayout.LayoutParams(-1, -1))
        firstFocusable(view)?.requestFocus()
    }

    /** The main screen when an account or guest session is stored, else the login screen. */
    fun rebuildUi() = if (SyncStore.isSignedIn(this)) showMain() else showLogin()

    /** The tab bar over the content area; the landing tab is selected. */
    fun showMain() {
        root.removeAllViews()
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        tabBar = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL; setPadding(dp(12), dp(8), dp(12), dp(8)) }
        for (tab in TABS) tabBar.addView(button(tab) { selectTab(tab) })
        content = FrameLayout(this)
        column.addView(horizontalScroll(tabBar))
        column.addView(content, LinearLayout.LayoutParams(-1, 0, 1f))
        root.addView(column, FrameLayout.LayoutParams(-1, -1))
        selectTab(SyncStore.getLandingTab(this).takeIf { it in TABS } ?: "Home")
    }

    /** Marks [tab] current in the tab bar and clears the content area for it. */
    fun selectTab(tab: String) {
        currentTab = tab
        for (i in 0 until tabBar.childCount) (tabBar.getChildAt(i) as TextView).setTypeface(null, if (TABS[i] == tab) Typeface.BOLD else Typeface.NORMAL)
        content.removeAllViews()
    }

    /** The login screen: the app's name over the e-mail and password fields. */
    fun showLogin() {
        val form = newColumn().apply { gravity = Gravity.CENTER_HORIZONTAL; setPadding(dp(28), topInset(), dp(28), dp(28)) }
        form.addView(headline(getString(R.string.app_name), 28f))
        form.addView(textField("Email", false).apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS })
        form.addView(textField("Password", true))
        showScreen(wrapInScroll(form))
    }

    // --- account, session and profiles (J1-J12) ---

    // --- home, browse and library (J13-J18) ---

    // --- search, details, add-ons and streams (J19-J31) ---

    // --- live TV (J41-J44) ---

    // --- downloads, notices, updates, settings and reports (J46-J56) ---
}
