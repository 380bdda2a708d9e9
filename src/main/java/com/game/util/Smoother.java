/*
 * Contract for a filter that folds long inputs into a smoothed double value.
 */
package com.game.util;

public interface Smoother
{
	public void setRate(double rate);

	public void update(long input);

	public void setValue(double value);

	public double getValue();
}
