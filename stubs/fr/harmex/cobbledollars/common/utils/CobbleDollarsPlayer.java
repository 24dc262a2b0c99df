// Stand-in for CobbleDollars' player interface.
package fr.harmex.cobbledollars.common.utils;

import java.math.BigInteger;

public interface CobbleDollarsPlayer {
	BigInteger cobbleDollars$getCobbleDollars();
}
