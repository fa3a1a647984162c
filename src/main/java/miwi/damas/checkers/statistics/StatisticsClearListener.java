/*
 * Callback the clear-statistics dialog invokes on its host context to reset recorded results.
 */
package miwi.damas.checkers.statistics;

public interface StatisticsClearListener {
	void clearStats();
}
