/*
 * Abstract base holding two private LinkedChains and a capacity of 16384.
 */
package com.game.util;

public abstract class DualChainHolder
{
	int						capacity	= 16384;

	private final LinkedChain	primary		= new LinkedChain();
	private final LinkedChain	secondary	= new LinkedChain();
}
