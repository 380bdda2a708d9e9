/*
 * Exponential moving average: each update moves value toward the input by the fraction rate,
 * starting from 0 at a rate of 0.01.
 */
package com.game.util;

public final class ExponentialSmoother implements Smoother
{
	Double	value	= 0.0;
	Double	rate	= 0.01;

	// ////////////////////////////////////////////////////////////////

	@Override
	public final double getValue()
	{
		return value.doubleValue();
	}

	// ////////////////////////////////////////////////////////////////

	@Override
	public final void setRate(final double rate)
	{
		this.rate = rate;
	}

	// ////////////////////////////////////////////////////////////////

	@Override
	public final void update(final long input)
	{
		// With value 0 and rate 0.01, an input of 100 gives 1.0, and a second input of 100 gives
		// 1.99.
		value += rate * (input - value);
	}

	// ////////////////////////////////////////////////////////////////

	@Override
	public final void setValue(final double value)
	{
		this.value = value;
	}
}
