/*
 * Reads and writes NetworkTermsAndConditions as a JSON object using Moshi. fromJson matches each
 * key against a fixed options table and passes each value to a per-type adapter taken from the
 * Moshi instance at construction. It keeps the results in locals and builds the data class only
 * after the object ends. Keys that are not in the table are skipped, so extra fields from the
 * server are tolerated. toJson writes all three keys in a fixed order and writes nulls for the
 * optional ones.
 */
package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class NetworkTermsAndConditionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NetworkTermsAndConditions>() {
    /**
     * Option indices 0, 1 and 2 follow this order, and the when branches in fromJson match on
     * those indices, so reordering these names means reordering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isTermsAndConditionsEnabled",
            "isTermsAndConditionsRequired",
            "label")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isTermsAndConditionsEnabled")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isTermsAndConditionsRequired")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "label")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("NetworkTermsAndConditions").append(')')
    }

    override fun fromJson(reader: JsonReader): NetworkTermsAndConditions {
        var isTermsAndConditionsEnabled: Boolean? = null
        var isTermsAndConditionsRequired: Boolean? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isTermsAndConditionsEnabled = booleanAdapter.fromJson(reader)
                    // An explicit JSON null for this key is rejected here, while a key that is
                    // absent is rejected only after the loop.
                    if (isTermsAndConditionsEnabled == null) {
                        throw Util.unexpectedNull("isTermsAndConditionsEnabled",
                                "isTermsAndConditionsEnabled", reader)
                    }
                }
                1 -> isTermsAndConditionsRequired = nullableBooleanAdapter.fromJson(reader)
                2 -> label = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Optional fields stay null when their keys are absent; for example
        // {"isTermsAndConditionsEnabled":true} gives isTermsAndConditionsRequired = null and label
        // = null.
        return NetworkTermsAndConditions(
                isTermsAndConditionsEnabled = isTermsAndConditionsEnabled ?: throw
            Util.missingProperty("isTermsAndConditionsEnabled",
                "isTermsAndConditionsEnabled", reader),
                isTermsAndConditionsRequired = isTermsAndConditionsRequired,
                label = label
        )
    }

    override fun toJson(writer: JsonWriter, value_: NetworkTermsAndConditions?) {
        // This adapter accepts only non-null values; wrapping it with nullSafe() handles null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isTermsAndConditionsEnabled")
        booleanAdapter.toJson(writer, value_.isTermsAndConditionsEnabled)
        writer.name("isTermsAndConditionsRequired")
        nullableBooleanAdapter.toJson(writer, value_.isTermsAndConditionsRequired)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.endObject()
    }
}
