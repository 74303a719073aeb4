/*
 * Stores a Firebase Cloud Messaging token as a WorkManager job, either fetching it from Firebase
 * or taking it from the input data, depending on the worker's tags. Registration writes the token
 * to `Utils.REGISTRATION_ID` and to preferences, then sends a local broadcast so listeners can
 * read it. Any failure is logged and returned as a failure result.
 */
package jp.co.obdeto.service.google

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

import jp.co.obdeto.R
import jp.co.obdeto.utils.L
import jp.co.obdeto.utils.PreferenceUtils
import jp.co.obdeto.utils.Utils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await

class RegistrationWorker(context: Context, private val workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * The enqueuer must add one of these raw values as a tag, or `doWork` fails.
     */
    enum class Tags(val rawValue: String) {
        REGISTER_TOKEN("register-token"),
        FETCH_AND_REGISTER_TOKEN("fetch-and-register-token"),
    }

    override fun doWork(): Result {
        var errorMessage: String? = null
        // The fetch tag is checked first, so a request carrying both tags ignores any input token.
        if (workerParams.tags.contains(Tags.FETCH_AND_REGISTER_TOKEN.rawValue)) {
            // The worker runs synchronously on a background thread, so `runBlocking` lets `await`
            // suspend until the Firebase task completes.
            runBlocking {
                try {
                    registerFcmToken(fetchFcmToken().await())
                } catch (e: CancellationException) {
                    // This catch comes before the general one because `CancellationException` is
                    // itself an `Exception`.
                    errorMessage = "FCMトークンの取得が中止されました"
                } catch (e: Exception) {
                    errorMessage = "FCMトークンを取得できませんでした: $e"
                }
            }
        } else if (workerParams.tags.contains(Tags.REGISTER_TOKEN.rawValue)
            && workerParams.inputData.hasKeyWithValueOfType("token", String::class.java)
        ) {
            // The `!!` cannot fail because the check above confirmed a `String` under "token".
            registerFcmToken(workerParams.inputData.getString("token")!!)
        } else {
            errorMessage = "REGISTER_TOKENの場合はinputDataにtokenが必要です"
        }

        // A non-null message means failure; it is returned under the "error" key.
        errorMessage?.let {
            L.e(it)
            return Result.failure(Data.Builder().putString("error", it).build())
        }

        return Result.success()
    }

    private fun fetchFcmToken():Task<String>  {
        return FirebaseMessaging.getInstance().token
    }

    private fun registerFcmToken(fcmToken: String) {
        // The token is written to both stores before the broadcast, so receivers can read either
        // one.
        Utils.REGISTRATION_ID = fcmToken
        PreferenceUtils.putRegistrationId(fcmToken)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(
            Intent(applicationContext.getString(R.string.intent_name_REGISTRATION_COMPLETE))
        )
    }
}
