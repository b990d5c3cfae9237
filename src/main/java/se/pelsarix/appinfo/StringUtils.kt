/*
 * Splits a string into its uppercase characters and all other characters, keeping their order, and
 * returns one of the two groups as chosen by the Vars flag.
 */
package se.pelsarix.appinfo

/**
 * UPPERCASE LOWERCASE
 */
class StringUtils {
    enum class Vars {

        UPPERCASE,
        LOWERCASE
    }

    companion object {
        fun upperLowerCase(theString: String, upperLower: Vars): String {
            //wort in lowercase und uppercase teilen
            val uppercase = StringBuilder()
            val lowercase = StringBuilder()
            // Each character goes to exactly one side, and anything not uppercase counts as
            // lowercase, so "aB1 c" gives "B" and "a1 c".
            for (c in theString) {
                if (Character.isUpperCase(c)) {
                    uppercase.append(c)
                } else {
                    lowercase.append(c)
                }
            }
            val parts = uppercase.toString() to lowercase.toString()
            if (upperLower == Vars.UPPERCASE) {
                return parts.first
            } else if (upperLower == Vars.LOWERCASE) {
                return parts.second
            }
            // Reached by neither current Vars value; it defaults to the uppercase part.
            return parts.first
        }

    }
}
