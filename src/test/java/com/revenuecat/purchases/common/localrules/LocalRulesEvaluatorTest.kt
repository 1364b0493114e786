/*
 * Tests LocalRulesEvaluator and RulesDimensionResolver with fake rules, fake providers and a clock
 * that never repeats. They check that the first matching rule wins in list order, that providers
 * are not asked when there are no rules, and that all providers share one date. They also check
 * how dimension failures and predicate failures come back.
 */
package com.revenuecat.purchases.common.localrules

import com.revenuecat.purchases.common.DateProvider
import com.revenuecat.purchases.rules.RulesEngine
import com.revenuecat.purchases.rules.Value
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class LocalRulesEvaluatorTest {
  /**
   * The predicate is a fixed Result, so a test can make building it fail and check that this
   * failure is returned unwrapped.
   */
  private class Rule(val name: String, private val predicate: Result<String>) : LocalRule {
    constructor(name: String, predicate: String) : this(name, Result.success(predicate))

    override fun buildPredicate() = predicate
  }

  private class Provider(key: String, private val dimensions: () -> Map<String, Value>) : RulesDimensionProvider {
    override val namespace = RulesDimensionNamespace(key)
    val dates = mutableListOf<Date>()

    /**
     * A date is recorded only after the dimensions lambda returns, so a provider that throws, or
     * is never asked, records nothing.
     */
    override suspend fun dimensions(date: Date) = dimensions.invoke().also { dates += date }
  }

  /** A clock that moves on at every read. */
  private val clock = object : DateProvider {
    private var reads = 0L
    // Each read is one millisecond later than the last, so equal dates prove that the resolver
    // read the clock once.
    override val now get() = Date(1_700_000_000_000 + reads++)
  }
  /**
   * Version 12 and store "play"; most predicates below are written against these two values.
   */
  private val app = Provider("app") { mapOf("version" to Value.IntValue(12), "store" to Value.StringValue("play")) }

  private fun match(rules: List<Rule>, vararg providers: Provider, custom: Map<String, Value> = mapOf()) =
      runBlocking { LocalRulesEvaluator(providers.asList(), clock).match(rules, custom) }

  @Test
  fun matchReturnsTheFirstRuleInListOrderThatTheDimensionsSelect() {
    val rules = listOf(
        Rule("old", """{"<":[{"var":"app.version"},10]}"""),
        Rule("play", """{"==":[{"var":"app.store"},"play"]}"""),
        Rule("adult", """{">=":[{"var":"custom.age"},18]}"""),
    )
    // Version 12 fails "old" (< 10), so "play" wins over "adult". When the list is reversed,
    // "adult" matches first because 30 >= 18.
    assertEquals("play", match(rules, app, custom = mapOf("age" to Value.IntValue(30))).getOrThrow()!!.name)
    assertEquals("adult", match(rules.reversed(), app, custom = mapOf("age" to Value.IntValue(30))).getOrThrow()!!.name)
    // When no rule matches, the result is a success holding null, not a failure.
    assertNull(match(rules.take(1), app).getOrThrow())
  }

  @Test
  fun noRulesGiveNullWithoutAskingAnyProvider() {
    assertNull(match(listOf(), app).getOrThrow())
    // An empty rule list returns before any dimension is resolved.
    assertEquals(listOf<Date>(), app.dates)
  }

  @Test
  fun everyProviderSeesTheSameInstantThatTheSnapshotRecords() = runBlocking {
    val other = Provider("device") { mapOf("locale" to Value.StringValue("pt-BR")) }
    val snapshot = RulesDimensionResolver(listOf(app, other), clock).snapshot().getOrThrow()
    assertEquals(listOf(snapshot.evaluationDate, snapshot.evaluationDate), app.dates + other.dates)
    // The "custom" root is present even when no custom dimensions are passed.
    assertEquals(setOf("app", "device", "custom"), snapshot.values.keys)
  }

  @Test
  fun dimensionFailuresComeBackAsDimensionResolution() {
    val later = Provider("later") { mapOf() }
    // The failing provider sits between two others, and resolution stops at it, so "later" is
    // never asked.
    val failed = match(listOf(Rule("any", "true")), app, Provider("broken") { error("offline") }, later).exceptionOrNull()
    val cause = (failed as LocalRulesEvaluationException.DimensionResolution).cause
    assertEquals("broken", (cause as RulesDimensionResolutionException.ProviderFailed).namespace.key)
    assertEquals(listOf<Date>(), later.dates)
    // This provider shares the "app" root with the first one and sets "store" again.
    val twice = match(listOf(Rule("any", "true")), app, Provider("app") { mapOf("store" to Value.StringValue("other")) })
        .exceptionOrNull() as LocalRulesEvaluationException.DimensionResolution
    assertEquals("store", (twice.cause as RulesDimensionResolutionException.DuplicateDimension).key)
  }

  @Test
  fun predicateFailuresComeBackAsNamed() {
    val unbuilt = IllegalStateException("no predicate")
    assertSame(unbuilt, match(listOf(Rule("bad", Result.failure(unbuilt))), app).exceptionOrNull())
    val unknown = Rule("unknown", """{">":[{"var":"custom.missing"},1]}""")
    // A rule whose evaluation fails does not end the search: a later rule that matches is still
    // returned.
    assertEquals("play", match(listOf(unknown, Rule("play", """{"==":[{"var":"app.store"},"play"]}""")), app).getOrThrow()!!.name)
    // When no rule matches, the failure is reported with the failing rule's list index, here 1,
    // and the engine's exception as its cause.
    val failed = match(listOf(Rule("no", "false"), unknown), app).exceptionOrNull() as LocalRulesEvaluationException.PredicateEvaluation
    assertEquals(1, failed.ruleIndex)
    assertTrue(failed.cause is RulesEngine.EvaluationException)
  }
}
