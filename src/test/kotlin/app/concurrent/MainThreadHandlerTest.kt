/*
 * Checks that MainThreadHandler's handler marks its messages asynchronous and that its dispatcher
 * runs work on the main looper's thread. Robolectric holds posted work until the main looper is
 * idled, which is why ran and thread are read only after idle().
 */
package app.concurrent

import android.os.Looper.getMainLooper
import android.os.Message
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainThreadHandlerTest {
    @Test
    fun asyncHandlerAndDispatcherRunOnTheMainLooper() {
        val handler = MainThreadHandler.createHandler(getMainLooper(), true)
        var ran = false
        val message = Message.obtain(handler) { ran = true }
        handler.sendMessage(message)
        assertTrue(message.isAsynchronous)
        shadowOf(getMainLooper()).idle()
        assertTrue(ran)

        var thread: Thread? = null
        runBlocking {
            val job = launch(MainThreadHandler.mainDispatcher!!) { thread = Thread.currentThread() }
            // Still null here, because launch has only posted the block and it runs on idle().
            assertEquals(null, thread)
            shadowOf(getMainLooper()).idle()
            job.join()
        }
        assertEquals(getMainLooper().thread, thread)
    }
}
