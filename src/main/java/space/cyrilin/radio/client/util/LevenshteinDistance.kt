package space.cyrilin.radio.client.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
object LevenshteinDistance {
    /**
     * Edit distance with unit cost for each insertion, deletion and substitution; for example
     * "kitten" and "sitting" give 3.
     */
    fun calculate(x: String, y: String): Int {
        // dp[i][j] is the distance between the first i chars of x and the first j chars of y, so
        // memory grows with the product of the lengths.
        val dp = Array(x.length + 1) { IntArray(y.length + 1) }

        for (i in 0..x.length) {
            for (j in 0..y.length) {
                // If first string is empty, the only option is to insert all characters of second string
                when {
                    i == 0 -> dp[i][j] = j

                    // If second string is empty, the only option is to remove all characters of first string
                    j == 0 -> dp[i][j] = i

                    // Otherwise take the cheapest of substitution, deletion and insertion
                    else -> {
                        dp[i][j] = min(
                            dp[i - 1][j - 1] + costOfSubstitution(x[i - 1], y[j - 1]),
                            dp[i - 1][j] + 1,
                            dp[i][j - 1] + 1
                        )
                    }
                }
            }
        }

        return dp[x.length][y.length]
    }

    private fun costOfSubstitution(a: Char, b: Char): Int {
        return if (a == b) 0 else 1
    }

    private fun min(vararg numbers: Int): Int {
        // The fallback is reached only with no arguments; the call above always passes three.
        return numbers.minOrNull() ?: Int.MAX_VALUE
    }
}
