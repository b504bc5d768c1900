package com.elmedor

/**
 * The fields of a tablet form whose error area is showing, which the form's layout makes room for.
 */
object FieldLayoutCoordinator {
    private val errorsShown = HashSet<FieldType>()

    fun onErrorShown(type: FieldType) {
        errorsShown.add(type)
    }

    fun onErrorCleared(type: FieldType) {
        errorsShown.remove(type)
    }
}
