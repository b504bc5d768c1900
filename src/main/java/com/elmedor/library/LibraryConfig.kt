/*
 * Stores license, environment and optional language as plain strings. The secondary constructor
 * takes the enums and stores their codes; for example, License.IT with Environment.QA stores "it"
 * and "qa".
 */
package com.elmedor.library

class LibraryConfig @JvmOverloads constructor(val license: String, val environment: String, val language: String? = null) {

    enum class License(val code: String) {
        COM("com"),
        IT("it"),
        SISAL_IT("it_sisal_ext")
    }

    enum class Environment(val code: String) {
        PR("pr"),
        QA("qa"),
        UAT("uat"),
        GLI("gli"),
        QA_CORE("qa_core"),
        QA_RELEASE("qa_release"),
        QA_RELEASE_EXT("qa_release_ext")
    }

    @JvmOverloads
    constructor(license: License, environment: Environment, language: String? = null) : this(license.code, environment.code, language)
}
