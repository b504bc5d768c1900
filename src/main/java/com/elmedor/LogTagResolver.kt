package com.elmedor

/**
 * The logcat tag of a log call: the caller's simple class name, or its full name for anonymous
 * classes and lambdas, cut to the 23 characters logcat allows.
 */
object LogTagResolver {

    @JvmStatic
    fun tagFor(caller: Any): String {
        val type = caller.javaClass
        return type.simpleName.ifEmpty { type.name.substringAfterLast('.') }.take(23)
    }
}
