package com.revenuecat.purchases.common.localrules

/**
 * A rule that LocalRulesEvaluator can match: its predicate is JSON-logic, reaching a dimension as
 * `<namespace key>.<dimension key>`.
 */
internal interface LocalRule {
    fun buildPredicate(): Result<String>
}

internal sealed class LocalRulesEvaluationException(message: String, cause: Throwable) : Exception(message, cause) {
    class DimensionResolution(cause: Throwable) :
        LocalRulesEvaluationException("Could not resolve rule dimensions", cause)

    class PredicateEvaluation(val ruleIndex: Int, cause: Throwable) :
        LocalRulesEvaluationException("Could not evaluate the predicate of rule $ruleIndex", cause)
}
