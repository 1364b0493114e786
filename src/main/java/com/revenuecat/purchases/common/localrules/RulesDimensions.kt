/*
 * Defines where rule dimensions come from and how they are merged. Each provider owns a namespace
 * and returns its dimensions for a given date. addDimensions writes them into a map of namespace
 * roots keyed by that namespace's key, and returns a conflict as a value instead of throwing it.
 */
package com.revenuecat.purchases.common.localrules

import com.revenuecat.purchases.rules.Value
import java.util.Date

internal typealias RulesDimensionValue = Value

/** The root under which a provider's dimensions sit in the snapshot. */
@JvmInline
internal value class RulesDimensionNamespace(val key: String) {
    companion object {
        val Custom = RulesDimensionNamespace("custom")
    }
}

internal interface RulesDimensionProvider {
    val namespace: RulesDimensionNamespace

    suspend fun dimensions(date: Date): Map<String, RulesDimensionValue>
}

internal data class RulesDimensionSnapshot(
    val values: Map<String, Value>,
    val evaluationDate: Date,
)

internal sealed class RulesDimensionResolutionException(message: String) : Exception(message) {
    class ProviderFailed(val namespace: RulesDimensionNamespace, message: String) :
        RulesDimensionResolutionException("Provider ${namespace.key} failed: $message")

    class DuplicateDimension(val namespace: RulesDimensionNamespace, val key: String) :
        RulesDimensionResolutionException("Dimension ${namespace.key}.$key is set more than once")
}

/** Adds the dimensions under the namespace's root; a key already set there is a failure. */
internal fun MutableMap<String, MutableMap<String, RulesDimensionValue>>.addDimensions(
    namespace: RulesDimensionNamespace,
    dimensions: Map<String, RulesDimensionValue>,
): RulesDimensionResolutionException? {
    // Providers with the same namespace key share one root, so two providers both keyed "app" that
    // each set "store" collide.
    val root = getOrPut(namespace.key) { mutableMapOf() }
    dimensions.forEach { (key, value) ->
        if (key in root) return RulesDimensionResolutionException.DuplicateDimension(namespace, key)
        root[key] = value
    }
    return null
}
