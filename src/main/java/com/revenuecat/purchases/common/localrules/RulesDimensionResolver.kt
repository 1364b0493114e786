/*
 * Resolves one snapshot of dimension values by asking each provider, in list order, for its
 * dimensions at one shared evaluation date. It then adds the custom variables under the Custom
 * namespace. Values are grouped into one map per namespace, and each map is wrapped as an
 * ObjectValue root.
 */
package com.revenuecat.purchases.common.localrules

import com.revenuecat.purchases.common.DateProvider
import com.revenuecat.purchases.common.DefaultDateProvider
import com.revenuecat.purchases.rules.Value
import java.util.concurrent.CancellationException

internal class RulesDimensionResolver(
    private val providers: List<RulesDimensionProvider>,
    private val dateProvider: DateProvider = DefaultDateProvider(),
) {
    suspend fun snapshot(
        customVariables: Map<String, RulesDimensionValue> = emptyMap(),
    ): Result<RulesDimensionSnapshot> {
        // The date is read once, so every provider and the snapshot get the same instant.
        val evaluationDate = dateProvider.now
        val roots = mutableMapOf<String, MutableMap<String, RulesDimensionValue>>()

        providers.forEach { provider ->
            val dimensions = try {
                provider.dimensions(evaluationDate)
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (error: Exception) {
                // The first provider that throws stops resolution, and its message falls back to
                // toString when it is null.
                return Result.failure(
                    RulesDimensionResolutionException.ProviderFailed(
                        namespace = provider.namespace,
                        message = error.message ?: error.toString(),
                    ),
                )
            }
            // A non-null result from addDimensions is returned as the failure, which skips the
            // remaining providers.
            roots.addDimensions(provider.namespace, dimensions)?.let { return Result.failure(it) }
        }
        // Custom variables are added only after every provider has succeeded.
        roots.addDimensions(RulesDimensionNamespace.Custom, customVariables)?.let { return Result.failure(it) }

        return Result.success(
            RulesDimensionSnapshot(
                values = roots.mapValues { (_, values) -> Value.ObjectValue(values) },
                evaluationDate = evaluationDate,
            ),
        )
    }
}
