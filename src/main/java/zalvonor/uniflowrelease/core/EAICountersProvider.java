/*
 * Supplies the current list of counter readings when asked.
 */
package zalvonor.uniflowrelease.core;

import java.util.List;

public interface EAICountersProvider {
	public List<EAICounter> GetCounters();
};
