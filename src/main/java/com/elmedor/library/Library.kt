/*
 * Process-wide, reassignable holders for the library and consumer dependency providers, exposed to
 * Java as static accessors.
 */
package com.elmedor.library

/**
 * Class for seeding dependencies.
 */
class Library {
    companion object {
        @JvmStatic
        var dependencyProvider: LibraryDependencyProvider = LibraryDependencyProvider()
        @JvmStatic
        var consumerDependencyProvider: ConsumerDependencyProvider = ConsumerDependencyProvider()
    }
}
