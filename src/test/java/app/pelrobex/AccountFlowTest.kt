/*
 * Drives the app's welcome, account and profile screens under Robolectric and checks the results
 * against StubServer and SyncStore: sign-in, sign-up, guest mode, QR sign-in, password reset,
 * sign-out, account deletion, session expiry, the membership check, flash messages and profile
 * management. Each test starts the activity through AppDriver, fills fields found by their label,
 * clicks, waits on the stub's request log or on stored state, then asserts on preferences, toasts
 * and request bodies. Tests that need a new account build its email with System.nanoTime(), so
 * accounts the stub already holds keep their passwords and profiles.
 */
package app.pelrobex

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.pelrobex.ui.SyncStore
import app.pelrobex.ui.Title
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubs.StubServer
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.util.concurrent.TimeUnit

/** The account, session and profile jobs from the welcome screen against the service's stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountFlowTest {
    @After
    fun closeAll() = AppDriver.closeAll()

    /**
     * JUnit runs stubsUp before each test and closeAll after each, so every test runs between one
     * such pair.
     */
    @Before
    fun stubsUp() = AppDriver.stubsUp()

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneSignsIn() {
        val a = AppDriver.start()
        AppDriver.click(a, "Sign in")
        AppDriver.field(a, "Email").setText("viewer@service.example")
        AppDriver.field(a, "Password").setText("wrong")
        AppDriver.click(a, "Sign in")
        // The wait ends once the refused request has reached the stub; the ten idle(50) rounds
        // then give the app time to handle the reply before the test checks that nothing was
        // stored.
        AppDriver.waitFor("the refused attempt") { StubServer.requests("/tvapp/auth").isNotEmpty() }
        repeat(10) { AppDriver.idle(50) }
        // An empty account string is how SyncStore reports that no one is signed in; later tests
        // check sign-out the same way.
        assertEquals("", SyncStore.getAccount(a))
        AppDriver.field(a, "Password").setText("harbor42")
        AppDriver.click(a, "Sign in")
        AppDriver.waitFor("the account to be stored") { SyncStore.getAccount(a) == "viewer@service.example" }
        assertTrue(SyncStore.getToken(a).isNotBlank())
    }

    // A clickable view (row, tile) holding the text [label].
    private fun clickHolding(a: MainActivity, label: String) {
        // Picks the last shown, clickable view in AppDriver.all's order that has a TextView ending
        // in label somewhere inside it. endsWith, not equals, lets a text with something before
        // the label still match. idleMainLooper then runs whatever the click posted.
        AppDriver.all(a.root).last { v -> v.isClickable && v.isShown && AppDriver.all(v).any { it is TextView && it.text.toString().endsWith(label) } }.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun openAccount(a: MainActivity) {
        AppDriver.click(a, "Settings")
        clickHolding(a, "Account")
    }

    /** Fills the sign-up form (reached from the welcome screen), ticks the Terms box when [accept] and submits. */
    private fun signUp(a: MainActivity, email: String, accept: Boolean) {
        AppDriver.field(a, "Name").setText("Lee")
        AppDriver.field(a, "Email").setText(email)
        AppDriver.field(a, "Password (4+ characters)").setText("lee-pass")
        AppDriver.field(a, "Confirm password").setText("lee-pass")
        // single() fails the test unless the form has exactly one CheckBox, the Terms box.
        AppDriver.all(a.root).filterIsInstance<CheckBox>().single().isChecked = accept
        AppDriver.click(a, "Create account")
    }

    /**
     * Returns the last dialog still showing whose message contains text. last throws when none
     * matches, which is why the flash-message test calls it inside runCatching while it waits.
     */
    private fun dialogWith(text: String): AlertDialog =
        ShadowAlertDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing && shadowOf(it).message?.toString()?.contains(text) == true }

    @Test
    fun signUpWaitsForTheTermsThenCreatesTheAccount() {
        val a = AppDriver.start()
        AppDriver.click(a, "Create account")
        val email = "new${System.nanoTime()}@service.example"
        signUp(a, email, accept = false)
        // Without the Terms box ticked, the form shows this toast, and the next line checks that
        // no auth request was sent.
        assertEquals("Please accept the Terms & Privacy Policy to continue", ShadowToast.getTextOfLatestToast())
        assertTrue(StubServer.requests("/tvapp/auth").isEmpty())
        signUp(a, email, accept = true)
        AppDriver.waitFor("the new account") { SyncStore.getAccount(a) == email }
        // Accepting the Terms is kept as acceptedLegal in the "pelrobex" preferences.
        assertTrue(a.getSharedPreferences("pelrobex", 0).getBoolean("acceptedLegal", false))
        // single() also proves that the refused first attempt sent nothing: only the accepted
        // sign-up reached /tvapp/auth.
        val body = StubServer.requests("/tvapp/auth").single()["body"]!!
        // The body is checked by substring for the signup mode, the name and the password, not
        // parsed as JSON.
        assertTrue(body.contains("\"signup\"") && body.contains("\"name\":\"Lee\"") && body.contains("\"password\":\"lee-pass\""))
        AppDriver.waitFor("the first profile page") { "Create your first profile" in AppDriver.texts(a) }
    }

    @Test
    fun guestModeOpensTheAppWithoutAnAccount() {
        val a = AppDriver.start()
        AppDriver.click(a, "Continue as guest")
        assertTrue(SyncStore.isGuest(a))
        // A shown tab bar means the main screen opened without any account.
        assertTrue(a.tabBar.isShown)
        openAccount(a)
        assertTrue(AppDriver.texts(a).any { it.startsWith("You're using the app as a guest") })
    }

    @Test
    fun aQrCodeApprovedOnThePhoneSignsTheTvIn() {
        val a = AppDriver.start()
        AppDriver.click(a, "Sign in")
        AppDriver.waitFor("the first poll") { StubServer.requests("/tvapp/qr/poll").isNotEmpty() }
        // The nonce is whatever follows "nonce=" in the first poll's query. Calling the approve
        // URL with it plays the phone's part, and the next polls should pick up the approval.
        val nonce = StubServer.requests("/tvapp/qr/poll").first()["query"]!!.substringAfter("nonce=")
        // The phone's side: the code's page signs in there.
        (URL("${StubServer.BASE_URL}/tvapp/qr/approve?nonce=$nonce&email=viewer@service.example&password=harbor42").openConnection()).getInputStream().use { it.readBytes() }
        // The QR sign-in must both store the account and reach the profile chooser.
        AppDriver.waitFor("the QR sign-in") { SyncStore.getAccount(a) == "viewer@service.example" && "Who's watching?" in AppDriver.texts(a) }
    }

    @Test
    fun aPasswordResetWithTheMailedCodeSignsInWithTheNewPassword() {
        // An account of its own (made on the service as a phone would), so the stored ones keep their passwords.
        val email = "forgetful${System.nanoTime()}@service.example"
        // The account is made directly on the stub before the app starts, so the app only ever
        // sees it through the reset.
        AppDriver.post(StubServer.BASE_URL + "/tvapp/auth", """{"email":"$email","password":"old-pass","mode":"signup"}""")
        val a = AppDriver.start()
        AppDriver.click(a, "Sign in")
        AppDriver.field(a, "Email").setText(email)
        AppDriver.click(a, "Forgot password?")
        AppDriver.click(a, "Email me the code")
        AppDriver.waitFor("the mailed code") { StubServer.outbox().any { it["to"] == email } }
        // The last mail to this address holds the code, since a test may request more than one.
        val code = StubServer.outbox().last { it["to"] == email }["code"]!!
        AppDriver.waitFor("the code fields") { AppDriver.field(a, "6-digit code").isShown }
        AppDriver.field(a, "6-digit code").setText(code)
        AppDriver.field(a, "New password (4+ characters)").setText("pantry9")
        AppDriver.field(a, "Confirm new password").setText("pantry9")
        AppDriver.click(a, "Set new password")
        AppDriver.waitFor("the sign-in with the new password") { SyncStore.getAccount(a) == email }
        // The last auth request carries the new password, so the sign-in used it.
        assertTrue(StubServer.requests("/tvapp/auth").last()["body"]!!.contains("pantry9"))
    }

    @Test
    fun signOutStashesTheAccountAndShowsTheWelcomeScreen() {
        val a = AppDriver.startSignedIn()
        openAccount(a)
        AppDriver.click(a, "Sign out")
        assertEquals("", SyncStore.getAccount(a))
        assertEquals("", SyncStore.getToken(a))
        // Signing out clears the account and token but keeps an "acctstash:" key for the email.
        assertTrue(a.getSharedPreferences("pelrobex", 0).contains("acctstash:viewer@service.example"))
        assertTrue("Continue as guest" in AppDriver.texts(a))
    }

    @Test
    fun deletingTheAccountRemovesItOnTheService() {
        val a = AppDriver.start()
        AppDriver.click(a, "Create account")
        val email = "leaving${System.nanoTime()}@service.example"
        signUp(a, email, accept = true)
        AppDriver.waitFor("the first profile page") { "Create your first profile" in AppDriver.texts(a) }
        AppDriver.field(a, "Name").setText("Lee")
        AppDriver.click(a, "Create profile")
        // A non-empty currentScreen means the profile was created and the main screen is up.
        AppDriver.waitFor("the main screen") { a.currentScreen != "" }
        openAccount(a)
        AppDriver.click(a, "Delete account")
        // The positive button of the dialog that warns about permanent deletion confirms it.
        dialogWith("permanently deletes").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitFor("the welcome screen") { "Continue as guest" in AppDriver.texts(a) }
        assertEquals("", SyncStore.getAccount(a))
        // Exactly one delete request was sent and the stub answered it with 200. Unlike sign-out,
        // deletion leaves no acctstash key behind.
        assertEquals("200", StubServer.requests("/tvapp/delete").single()["status"])
        assertFalse(a.getSharedPreferences("pelrobex", 0).contains("acctstash:$email"))
    }

    @Test
    fun theSessionIsReportedAndAnExpiredOneSignsOut() {
        val a = AppDriver.startSignedIn()
        // startSignedIn has already reported the session to /tvapp/state and loaded the account's
        // two profiles.
        assertTrue(StubServer.requests("/tvapp/state").isNotEmpty())
        assertEquals(listOf("Vera", "Kids"), SyncStore.loadProfiles(a).map { it.name })
        SyncStore.setToken(a, "tk-revoked")
        // With the token swapped for a revoked one, sixty seconds of main-looper time let the next
        // session report go out. The stub answers it with 401 (checked at the end), and the app
        // signs out.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        AppDriver.waitFor("the expiry sign-out") { "Continue as guest" in AppDriver.texts(a) }
        assertEquals("", SyncStore.getAccount(a))
        assertEquals("401", StubServer.requests("/tvapp/state").last()["status"])
    }

    @Test
    fun aRefusedMembershipCheckLeavesTheAppWithoutAddonOrDays() {
        val a = AppDriver.startSignedIn()
        AppDriver.waitFor("the access check") { StubServer.requests("/tvapp/access").isNotEmpty() }
        assertTrue(StubServer.requests("/files/tv-access.json").isNotEmpty())
        // After a refused access check, the app keeps zero days left and no add-ons, even though
        // the access file was also fetched.
        assertEquals(0, SyncStore.getAccessDaysLeft(a))
        assertTrue(SyncStore.loadAddons(a).isEmpty())
        openAccount(a)
        assertTrue("No active membership on this account" in AppDriver.texts(a))
    }

    @Test
    fun aFlashMessageIsShownAndAcknowledgedByEachAccountOnTheDevice() {
        val a = AppDriver.startSignedIn()
        // Waits for the flash dialog, confirms it, then requires exactly one acknowledgement
        // naming this email and carrying the message id "welcome-1".
        fun acknowledge(email: String) {
            AppDriver.waitFor("the flash message for $email") { runCatching { dialogWith("Live sports are back") }.isSuccess }
            dialogWith("Live sports are back").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            AppDriver.waitFor("the acknowledgement for $email") { StubServer.requests("/tvapp/flash-ack").any { it["body"]!!.contains(email) } }
            assertTrue(StubServer.requests("/tvapp/flash-ack").single { it["body"]!!.contains(email) }["body"]!!.contains("welcome-1"))
        }
        acknowledge("viewer@service.example")
        // A second account signed in on the same device gets its own copy of the message.
        val second = "second${System.nanoTime()}@service.example"
        // The second account is created on the stub directly, then signed in through the app's own
        // form after signing out.
        AppDriver.post(StubServer.BASE_URL + "/tvapp/auth", """{"email":"$second","password":"pass-two","mode":"signup"}""")
        openAccount(a)
        AppDriver.click(a, "Sign out")
        AppDriver.click(a, "Sign in")
        AppDriver.field(a, "Email").setText(second)
        AppDriver.field(a, "Password").setText("pass-two")
        AppDriver.click(a, "Sign in")
        acknowledge(second)
    }

    @Test
    fun profilesAreAddedEditedSwitchedAndDeletedButTheLastIsKept() {
        // A new account of its own, so the stub's stored profiles of the other tests stay as they are.
        val a = AppDriver.start()
        AppDriver.click(a, "Create account")
        signUp(a, "household${System.nanoTime()}@service.example", accept = true)
        AppDriver.waitFor("the first profile page") { "Create your first profile" in AppDriver.texts(a) }
        AppDriver.field(a, "Name").setText("Lee")
        // A library from before the first profile (a guest's) becomes that profile's.
        SyncStore.toggleWatchlist(a, Title("tt9000001", "movie", "Kept", null, null))
        AppDriver.click(a, "Create profile")
        assertTrue(SyncStore.isInWatchlist(a, "tt9000001"))
        openAccount(a)
        AppDriver.click(a, "Profiles")
        AppDriver.click(a, "+ Add profile")
        AppDriver.field(a, "Name").setText("Kim")
        AppDriver.click(a, "Create profile")
        clickHolding(a, "Kim")
        AppDriver.field(a, "Name").setText("Kimmy")
        // The avatar is chosen by its view tag, which the next assert finds stored as the
        // profile's avatar.
        AppDriver.all(a.root).first { it.tag == "panda" }.performClick()
        AppDriver.click(a, "Save")
        // The renamed profile is found as the only one whose name differs from the first
        // profile's.
        val kim = SyncStore.loadProfiles(a).single { it.name != "Lee" }
        assertEquals("Kimmy" to "panda", kim.name to kim.avatar)
        AppDriver.click(a, "Done")
        openAccount(a)
        AppDriver.click(a, "Switch profile")
        clickHolding(a, "Kimmy")
        // Switching profile stores the picked profile's id as the current one.
        assertEquals(kim.id, SyncStore.getCurProfile(a))
        openAccount(a)
        AppDriver.click(a, "Profiles")
        clickHolding(a, "Lee")
        AppDriver.click(a, "Delete profile")
        // After the first profile is deleted only one is left, so this second delete is refused
        // with a toast and the list keeps that one profile.
        clickHolding(a, "Kimmy")
        AppDriver.click(a, "Delete profile")
        assertEquals("Can't delete the last profile", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Kimmy"), SyncStore.loadProfiles(a).map { it.name })
    }

    @Test
    fun theSignUpFormRefusesAMissingNameABadEmailAShortOrUnconfirmedPassword() {
        val a = AppDriver.start()
        AppDriver.click(a, "Create account")
        AppDriver.all(a.root).filterIsInstance<CheckBox>().single().isChecked = true
        // Returns the latest toast after each submit; the Terms box stays ticked, so only the
        // field checks can refuse.
        fun attempt(name: String, email: String, pass: String, confirm: String): CharSequence? {
            AppDriver.field(a, "Name").setText(name); AppDriver.field(a, "Email").setText(email)
            AppDriver.field(a, "Password (4+ characters)").setText(pass); AppDriver.field(a, "Confirm password").setText(confirm)
            AppDriver.click(a, "Create account")
            return ShadowToast.getTextOfLatestToast()
        }
        // A name of a single space counts as missing.
        assertEquals("Enter your name", attempt(" ", "lee@service.example", "abcd", "abcd"))
        assertEquals("Enter a valid email", attempt("Lee", "lee-at-home", "abcd", "abcd"))
        assertEquals("Password needs 4+ characters", attempt("Lee", "lee@service.example", "abc", "abc"))
        assertEquals("Passwords don't match", attempt("Lee", "lee@service.example", "abcd", "abce"))
        // Five idle rounds, then no auth request: none of the four refused forms reached the
        // service.
        repeat(5) { AppDriver.idle(50) }
        assertTrue(StubServer.requests("/tvapp/auth").isEmpty())
    }

    @Test
    fun aWrongResetCodeIsRefusedAndNothingIsSignedIn() {
        val a = AppDriver.start()
        AppDriver.click(a, "Sign in")
        AppDriver.field(a, "Email").setText("viewer@service.example")
        AppDriver.click(a, "Forgot password?")
        AppDriver.click(a, "Email me the code")
        AppDriver.waitFor("the code fields") { AppDriver.field(a, "6-digit code").isShown }
        val mailed = StubServer.outbox().last { it["to"] == "viewer@service.example" }["code"]!!
        // The code typed is chosen to differ from the mailed one: "111111" if the mail said
        // "000000", otherwise "000000".
        AppDriver.field(a, "6-digit code").setText(if (mailed == "000000") "111111" else "000000")
        AppDriver.field(a, "New password (4+ characters)").setText("harbor43")
        AppDriver.field(a, "Confirm new password").setText("harbor43")
        AppDriver.click(a, "Set new password")
        AppDriver.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "That code is wrong or has expired" }
        assertEquals("", SyncStore.getAccount(a))
        // The wrong code left no auth request and no stored account.
        assertTrue(StubServer.requests("/tvapp/auth").isEmpty())
    }
}
