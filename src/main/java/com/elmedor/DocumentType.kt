package com.elmedor

/**
 * The identity documents the citizenship step checks: the Spanish DNI (citizens) and NIE
 * (foreigners), and the Romanian CNP.
 */
enum class DocumentType {
    DNI,
    NIE,
    CNP
}
