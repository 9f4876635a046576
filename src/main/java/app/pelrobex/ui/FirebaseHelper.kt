/*
 * Firebase calls of the account: signOut deletes this device's FCM token, so pushes meant for the
 * signed-out account stop; a new token is made and registered at the next sign-in. Firebase not
 * being set up is ignored.
 */
package app.pelrobex.ui

import com.google.firebase.messaging.FirebaseMessaging

object FirebaseHelper {
    @JvmStatic fun signOut() {
        runCatching { FirebaseMessaging.getInstance().deleteToken() }
    }
}
