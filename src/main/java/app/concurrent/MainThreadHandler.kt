package app.concurrent

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    /** Dispatcher bound to an async handler on the main looper, or null if it could not be created. */
    val mainDispatcher: HandlerDispatcher? =
        runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()

    /**
     * Creates a handler for [looper]; when [async] is set, the handler is made asynchronous
     * through reflection, falling back to a plain handler if the hidden constructor is missing.
     */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            // From API 28 Handler.createAsync exists, so it is used instead of the hidden
            // constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            }
            // Before API 28 the async flag can only be set through the hidden (Looper, Callback,
            // boolean) constructor.
            val ctor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                // Without that constructor the handler is synchronous, so its messages wait behind
                // sync barriers like any others.
                return Handler(looper)
            }
            return ctor.newInstance(looper, null, true)
        }
        return Handler(looper)
    }
}
