/*
 * A sealed abstract type with no state, whose abstract members take KClass arguments and return
 * nullable kotlinx.serialization serializers, so callers must handle null.
 */
package com.elmedor

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector

public sealed class f49 {
    /**
     * Overrides inherit this empty default, because Kotlin does not let them redeclare it.
     */
    public abstract fun <T : Any> b(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<Any?>> = emptyList()): KSerializer<T>?

    public abstract fun <Base : Any, Sub : Base> e(baseClass: KClass<Base>, value: Sub): SerializationStrategy<Sub>?

    public abstract fun <Base : Any> d(baseClass: KClass<Base>, serializedClassName: String): KSerializer<out Base>?

    public abstract fun a(collector: SerializersModuleCollector)
}
