/*
 * Exercises failure paths of repositories that publish answers through static LiveData: a sign-in
 * answer with status false, a repeated sign-in while one is pending, an upload that cannot be sent
 * and an order the server rejects with an HTTP error. Each test observes forever and waits on the
 * main looper until an answer arrives. It then removes its observer so that later tests do not
 * receive this test's values.
 */
package repository

import android.os.Looper
import androidx.lifecycle.Observer
import app.repository.OrderSubmitter
import app.repository.PdfUploadRepository
import app.repository.SigninRepository
import appsync.ai.kotlintemplate.Reqs.SigninDataResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.OWNER
import testsupport.idleFor
import testsupport.idleUntil
import testsupport.prefs
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RepositoryBranchesTest {
    @Test
    fun falseStatusReachesLiveDataOnMainThreadAndSecondRequestInProgressIsSkipped() {
        prefs()
        val answers = ArrayList<SigninDataResponse>()
        val observer = Observer<SigninDataResponse?> {
            if (it != null) answers.add(it)
            // Every delivery must run on the main thread, so the repository has to hand results
            // over from whatever thread the network answer arrives on.
            assertSame(Looper.getMainLooper().thread, Thread.currentThread())
        }
        SigninRepository.signinLiveData.observeForever(observer)
        SigninRepository.signin("nobody@greenleaf.example")
        // The same call is made again before the first is answered; only one answer is expected,
        // so the repeat must be skipped.
        SigninRepository.signin("nobody@greenleaf.example")
        idleUntil(what = "signin answer") { answers.isNotEmpty() }
        // The extra 500 ms gives a second answer time to arrive before the answers are counted.
        idleFor(500)
        SigninRepository.signinLiveData.removeObserver(observer)
        assertEquals(1, answers.size)
        assertEquals(false, answers[0].status)
        assertEquals("no account for this email", answers[0].message)
    }

    @Test
    fun requestThatGetsNoReplyReportsFailure() {
        val context = prefs()
        val statuses = ArrayList<JSONObject>()
        val observer = Observer<JSONObject?> { if (it != null) statuses.add(it) }
        PdfUploadRepository.INSTANCE.statusData.observeForever(observer)
        // observeForever hands over any value the LiveData already holds, so the list is cleared
        // to count only this upload's answer.
        statuses.clear()
        // The file to upload is gone: the request cannot be sent, as when the server cannot be reached
        PdfUploadRepository.uploadPdf(context, File(context.cacheDir, "missing.pdf"))
        idleUntil(what = "upload failure") { statuses.isNotEmpty() }
        PdfUploadRepository.INSTANCE.statusData.removeObserver(observer)
        assertEquals(false, statuses[0].getBoolean("status"))
        // A request that never reaches the server is reported with the same message as the HTTP
        // error in the next test.
        assertEquals("Failed to load data internally: onFailure-45", statuses[0].getString("message"))
        // On failure no response data is published.
        assertNull(PdfUploadRepository.responseData.value)
    }

    @Test
    fun httpErrorStatusReportsFailure() {
        val context = prefs("email" to OWNER)
        val statuses = ArrayList<JSONObject>()
        val observer = Observer<JSONObject?> { if (it != null) statuses.add(it) }
        OrderSubmitter.INSTANCE.statusLiveData.observeForever(observer)
        // A decimal quantity (the item dialog's field takes one): the stand-in cannot store it and answers 500
        OrderSubmitter.submitOrder(context, "1", "180", "2", "1.5", "")
        idleUntil(what = "order answer") { statuses.isNotEmpty() }
        OrderSubmitter.INSTANCE.statusLiveData.removeObserver(observer)
        // The 500 reply is turned into status false with the failure message rather than into
        // response data.
        assertEquals(false, statuses[0].getBoolean("status"))
        assertEquals("Failed to load data internally: onFailure-45", statuses[0].getString("message"))
        assertNull(OrderSubmitter.responseLiveData.value)
    }
}
