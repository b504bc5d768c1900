package com.elmedor.mf

import com.elmedor.library.Library
import com.elmedor.library.LibraryConfig

/**
 * The build configuration the host shares with the engine. The statics read the one MfEngine
 * stored in Library.consumerDependencyProvider at initialize.
 */
abstract class MfBuildConfig(val libraryConfig: LibraryConfig) {
    abstract var APP_VERSION_NAME: String
    abstract var APP_VERSION_CODE: Int
    abstract var APP_KIND: String
    abstract var APP_ACMSKIND: String
    abstract var APP_SCHEME: String
    abstract var APP_AUTOTEST_BUILD: Boolean?
    val LIBRARY_LANGUAGE: String? = libraryConfig.language

    companion object {
        private val current: MfBuildConfig
            get() = Library.consumerDependencyProvider.buildConfig!!

        @JvmStatic
        val VERSION_NAME: String
            get() = current.APP_VERSION_NAME

        @JvmStatic
        val VERSION_CODE: Int
            get() = current.APP_VERSION_CODE

        @JvmStatic
        val LICENSE: String
            get() = current.libraryConfig.license

        @JvmStatic
        val SCHEME: String
            get() = current.APP_SCHEME

        @JvmStatic
        val ACMSKIND: String
            get() = current.APP_ACMSKIND

        /**
         * The ACMS documents are used when the build names an ACMS kind.
         */
        @JvmStatic
        fun withAcms(): Boolean = current.APP_ACMSKIND.isNotEmpty()

        /**
         * The environment the environment switcher saved ("mfprefs_environment"), as the start
         * read it; null for the host's.
         */
        private var savedEnvironment: String? = null

        /**
         * Reads the switcher's environment; called at the start, so a switch applies from the
         * next one.
         */
        @JvmStatic
        fun readSavedEnvironment() {
            savedEnvironment = MfPreferences.getInstance().getString("mfprefs_environment")?.lowercase()
        }

        /**
         * Every environment but production is a staging build.
         */
        @JvmStatic
        fun isStagingBuild(): Boolean = (savedEnvironment ?: current.libraryConfig.environment) != LibraryConfig.Environment.PR.code
    }
}
