package com.elmedor

import io.reactivex.subjects.PublishSubject

typealias Disposable = io.reactivex.disposables.Disposable

/**
 * The lobby's list of games changed: the game tiles showing it redraw.
 */
object ChangeNotifier {
    private val changes = PublishSubject.create<Unit>()

    @JvmStatic
    fun notifyChanged() = changes.onNext(Unit)

    @JvmStatic
    fun subscribe(onChange: () -> Unit): Disposable = changes.subscribe { onChange() }
}
