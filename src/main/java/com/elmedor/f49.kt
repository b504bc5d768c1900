package com.elmedor

/**
 * Sealed, so every implementation is declared in this package and module.
 */
public sealed class f49 {
    public abstract fun <T : Any> b(kClass: jn4<T>, typeArgumentsSerializers: List<mc2<Any?>> = emptyList()): eo4<T>?

    public abstract fun <Base : Any, Sub : Base> e(baseClass: jn4<Base>, value: Sub): q39<Sub>?

    public abstract fun <Base : Any> d(baseClass: jn4<Base>, serializedClassName: String): mc2<out Base>?

    public abstract fun a(collector: i49)
}
