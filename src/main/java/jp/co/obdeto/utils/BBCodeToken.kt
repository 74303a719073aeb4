/*
 * Pairs a token kind with its exact source text, so the parser can rebuild raw text for malformed
 * tags.
 */
package jp.co.obdeto.utils

internal data class BBCodeToken(val type: TokenType, val string: String) {
    internal enum class TokenType {
        TEXT,                   // normal text
        LEFT_BRACKET,           // [
        KEYWORD,                // [ xxx
        EQUAL,                  // [ xxx =
        DOUBLE_QUOT,            // [ xxx = "
        VALUE,                  // [ xxx = " XXX
        SPACE,                  // space
        RIGHT_BRACKET,          // ]
        LEFT_BRACKET_AND_SLASH, // [/
        SLASH_AND_RIGHT_BRACKET,// /]
    }
}
