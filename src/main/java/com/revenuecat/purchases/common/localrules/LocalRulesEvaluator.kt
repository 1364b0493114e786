/*
 * Picks the first rule, in list order, whose predicate evaluates true against a single snapshot of
 * resolved dimension values. The generic match takes a predicateFor function that builds each
 * predicate string, and the LocalRule overload passes buildPredicate. The snapshot is resolved
 * once per call, before any predicate is built, so every rule is checked against the same values.
 * A predicate that fails to build ends the call at once, while an evaluation error is only
 * reported if no rule matches.
 */
package com.revenuecat.purchases.common.localrules

import com.revenuecat.purchases.common.DateProvider
import com.revenuecat.purchases.common.DefaultDateProvider
import com.revenuecat.purchases.rules.RulesEngine

internal class LocalRulesEvaluator(
    providers: List<RulesDimensionProvider>,
    dateProvider: DateProvider = DefaultDateProvider(),
) {
    private val dimensionResolver = RulesDimensionResolver(
        providers = providers,
        dateProvider = dateProvider,
    )

    suspend fun <Rule : LocalRule> match(
        rules: List<Rule>,
        customVariables: Map<String, RulesDimensionValue> = emptyMap(),
    ): Result<Rule?> {
        return match(
            rules = rules,
            customVariables = customVariables,
            predicateFor = { rule -> rule.buildPredicate() },
        )
    }

    suspend fun <Rule> match(
        rules: List<Rule>,
        customVariables: Map<String, RulesDimensionValue> = emptyMap(),
        predicateFor: suspend (Rule) -> Result<String>,
    ): Result<Rule?> {
        // An empty rule list returns success(null) without resolving a snapshot, so no provider is
        // asked for dimensions.
        if (rules.isEmpty()) {
            return Result.success(null)
        }

        val snapshot = dimensionResolver.snapshot(customVariables)
            .getOrElse { error ->
                return Result.failure(LocalRulesEvaluationException.DimensionResolution(error))
            }
        var firstFailure:
            LocalRulesEvaluationException.PredicateEvaluation? = null

        rules.forEachIndexed { ruleIndex, rule ->
            val predicate = predicateFor(rule).getOrElse { error ->
                return Result.failure(error)
            }
            // An evaluation error does not fail the call; only the first one is kept, with its
            // index, and the loop moves on. Example: rule 0 errors and rule 1 matches gives
            // success(rule 1), and if no rule matches the result is a failure with ruleIndex 0.
            val matches = RulesEngine.evaluate(predicate, snapshot.values).getOrElse { error ->
                if (firstFailure == null) {
                    firstFailure = LocalRulesEvaluationException.PredicateEvaluation(
                        ruleIndex = ruleIndex,
                        cause = error,
                    )
                }
                return@forEachIndexed
            }

            if (matches) {
                return Result.success(rule)
            }
        }

        // The stored failure is returned only when no rule matched.
        firstFailure?.let { failure -> return Result.failure(failure) }

        return Result.success(null)
    }
}
