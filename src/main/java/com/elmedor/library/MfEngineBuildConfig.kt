/*
 * Gives MfBuildConfig fixed constant values for version, app kind, scheme and autotest flag.
 */
package com.elmedor.library

import com.elmedor.mf.MfBuildConfig

class MfEngineBuildConfig(libraryConfig: LibraryConfig) : MfBuildConfig(libraryConfig) {
    override var APP_VERSION_NAME: String = "1.0.0"
    override var APP_VERSION_CODE: Int = 1
    override var APP_KIND: String = "poker"
    override var APP_ACMSKIND: String = "poker"
    override var APP_SCHEME: String = "pokerstarssisal"
    /**
     * Nullable in the parent type; set to false here.
     */
    override var APP_AUTOTEST_BUILD: Boolean? = false
}
