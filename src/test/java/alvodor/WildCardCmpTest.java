package alvodor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WildCardCmpTest {

	/** One comparer, patterns one after another: each answer depends on its own pattern alone. */
	@Test
	public void earlierPatternLeavesNoTrace() {
		WildCardCmp cmp = new WildCardCmp();
		assertTrue(cmp.isStringMatching("abc", "*c"));
		assertTrue(cmp.isStringMatching("abc", "abc"));
		assertFalse(cmp.isStringMatching("xabc", "abc"));
		assertTrue(cmp.isStringMatching("ab", "a*"));
		assertFalse(cmp.isStringMatching("ab", "a"));
	}
}
