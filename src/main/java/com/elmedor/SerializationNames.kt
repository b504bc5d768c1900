package com.elmedor

// The Kotlin reflection and kotlinx.serialization types that f49 names by its obfuscated names.
typealias jn4<T> = kotlin.reflect.KClass<T>
typealias mc2<T> = kotlinx.serialization.KSerializer<T>
typealias eo4<T> = kotlinx.serialization.KSerializer<T>
typealias q39<T> = kotlinx.serialization.SerializationStrategy<T>
typealias i49 = kotlinx.serialization.modules.SerializersModuleCollector
