/*
 * Converts BBCode markup into an Android Spannable in two passes. tokenize splits the string into
 * typed tokens: text runs, brackets, keywords, '=', quotes, values and spaces. parse walks those
 * tokens with a three-state machine and a stack of open nodes, building a tree under a RootNode
 * whose asSpannable produces the result. Malformed tag fragments are not dropped: the raw text of
 * their tokens is kept and inserted as ErrorElement children at the place they occurred. Problems
 * are reported through Log.e instead of exceptions, so any input yields some tree.
 */
package jp.co.obdeto.utils

import android.text.Spannable
import android.util.Log

/**
 * Has no fields, so every call builds its own token list, stack and tree from scratch.
 */
class BBCodeParser {

    /**
     * Example: "[b]hi[/b]" tokenizes to "[", "b", "]", "hi", "[/", "b", "]" and parses to root,
     * then tag b with hasEndTag set, then text "hi".
     */
    fun bbcodeToSpannable(bbcode: String): Spannable = parse(tokenize(bbcode)).asSpannable()

    /**
     * Builds a debug dump by recursion, one line per element, prefixed by as many '>' as the
     * nesting depth. Children of the root are printed at level 1 and each tag's children one level
     * deeper.
     */
    private fun elementToString(element: BBCodeElement, level: Int = 0): String {
        var buf = ""
        when (element.type) {
            BBCodeElement.ElementType.ROOT -> {
                (element as RootNode).children.forEach { buf += "\n" + elementToString(it, 1) }
                // The header is prepended after the children were appended, so it comes first,
                // above its children.
                buf = "[root node]" + buf
            }
            BBCodeElement.ElementType.TAG -> {
                (element as TagNode).children.forEach { buf += "\n" + elementToString(it, level + 1) }
                buf = ">".repeat(level) + "[tag node] tagName=${element.tagName} primaryOption=${element.primaryOption} options=${element.options}" + buf
            }
            BBCodeElement.ElementType.TEXT -> {
                val element2 = element as TextElement
                buf = ">".repeat(level) + "[text element] content=\"${element2.content}\""
            }
            BBCodeElement.ElementType.ERROR -> {
                val element2 = element as ErrorElement
                buf = ">".repeat(level) + "[error element] rawString=\"${element2.rawString}\""
            }
        }
        return buf
    }

    /**
     * The top of the stack is always the node that receives new children. tempBuffer keeps every
     * token of the tag now being read, so a tag that fails can be put back as error text with its
     * exact source characters.
     */
    private fun parse(tokens: List<BBCodeToken>): BBCodeElement {
        val rootNode = RootNode()
        // The end-tag branch pops only TagNode entries, so the root stays at the bottom and text
        // outside any tag lands under it.
        val stack = mutableListOf<BBCodeNode>(rootNode)

        var context = ParserContext.NONE

        // Keyword read but not yet stored as an option; a following value, space or closing
        // bracket consumes it.
        var keyName = ""
        // Ordered attributes of the current start tag. The first pair becomes the tag name and
        // primary option, so order matters.
        val options = mutableListOf<Pair<String, String?>>()
        // Exact text of the current start tag, used in the missing end tag log.
        var rawStartTag = ""
        val tempBuffer = mutableListOf<BBCodeToken>()
        // Quotes seen since the latest '=', used to tell whether a VALUE token comes after a
        // closing quote.
        var doubleQuotCount = 0

        fun makeTagNode(): TagNode {
            if (0 < keyName.length) {
                options.add(Pair(keyName, null))
                keyName = ""
            }
            return when (options.isNotEmpty()) {
                true  -> TagNode(stack.last(), options[0].first, options[0].second, rawStartTag).apply { options.drop(1).forEach { this.options[it.first] = it.second } }
                false -> TagNode(stack.last(), "", null, rawStartTag)
            }
        }

        // Joins the buffered token strings into one ErrorElement under the current top node and
        // empties the buffer. Does nothing when the buffer is empty.
        fun releaseTempBuffer() {
            if (tempBuffer.isNotEmpty()) {
                var buf = ""
                tempBuffer.forEach { buf += it.string }
                stack.last().children.add(ErrorElement(buf))
                tempBuffer.clear()
            }
        }

        tokens.forEach {
            try {
                when (context) {
                    ParserContext.NONE -> {
                        when (it.type) {
                            BBCodeToken.TokenType.TEXT -> {
                                // Pending error text is flushed first so it keeps its place before
                                // this text.
                                releaseTempBuffer()
                                stack.last().children.add(TextElement(it.string))
                            }
                            BBCodeToken.TokenType.LEFT_BRACKET -> {
                                releaseTempBuffer()
                                context = ParserContext.PARSING_START_TAG
                                // Starts fresh attribute state for the new tag. The '[' goes into
                                // both rawStartTag and the buffer so a failed tag still shows its
                                // bracket.
                                rawStartTag = "["
                                options.clear()
                                keyName = ""
                                tempBuffer.add(it)
                            }
                            BBCodeToken.TokenType.LEFT_BRACKET_AND_SLASH -> {
                                releaseTempBuffer()
                                context = ParserContext.PARSING_END_TAG
                                // An end tag only needs its name; options are ignored here.
                                keyName = ""
                                tempBuffer.add(it)
                            }
                            else -> {
                                // A stray token outside a tag is kept as error text rather than
                                // dropped.
                                Log.e("BBCodeParser::parse", "unexpected token: $it")
                                tempBuffer.add(it)
                            }
                        }
                    }
                    ParserContext.PARSING_START_TAG -> {
                        // Every token, including the closing bracket, is added to the raw tag
                        // text.
                        rawStartTag += it.string
                        when (it.type) {
                            BBCodeToken.TokenType.KEYWORD -> {
                                keyName = it.string
                                tempBuffer.add(it)
                            }
                            BBCodeToken.TokenType.RIGHT_BRACKET -> {
                                // The tag parsed, so its tokens are discarded instead of becoming
                                // error text.
                                tempBuffer.clear()
                                val tagNode = makeTagNode()
                                stack.last().children.add(tagNode)
                                // Pushed so following content nests inside it until a matching end
                                // tag pops it.
                                stack.add(tagNode)
                                context = ParserContext.NONE
                            }
                            BBCodeToken.TokenType.SLASH_AND_RIGHT_BRACKET -> {
                                tempBuffer.clear()
                                // A self-closing tag is added but never pushed, so it never
                                // receives children.
                                val tagNode = makeTagNode()
                                stack.last().children.add(tagNode)
                                context = ParserContext.NONE
                            }
                            BBCodeToken.TokenType.SPACE -> {
                                // A space ends a bare keyword: "[b i]" stores (b, null) then (i,
                                // null), giving tag b with option i.
                                if (0 < keyName.length) {
                                    options.add(Pair(keyName, null))
                                    keyName = ""
                                }
                                tempBuffer.add(it)
                            }
                            BBCodeToken.TokenType.EQUAL -> {
                                if (keyName.length == 0) {
                                    Log.e("BBCodeParser::parse", "unexpected token: $it")
                                }
                                tempBuffer.add(it)
                                // Resets per '=' so each value's quotes are counted on their own.
                                doubleQuotCount = 0
                            }
                            BBCodeToken.TokenType.DOUBLE_QUOT -> {
                                doubleQuotCount++
                                if (2 < doubleQuotCount) {
                                    Log.e("BBCodeParser::parse", "too many double quotation marks")
                                }
                                tempBuffer.add(it)
                            }
                            BBCodeToken.TokenType.VALUE -> {
                                // Two quotes already seen means the quoted value is closed, so a
                                // further value is logged and not stored. It is still buffered for
                                // the raw text.
                                when (2 <= doubleQuotCount) {
                                    true  -> Log.e("BBCodeParser::parse", "value appeared unexpectedly")
                                    false -> {
                                        when (0 < keyName.length) {
                                            true  -> options.add(Pair(keyName, it.string))
                                            false -> Log.e("BBCodeParser::parse", "value appeared for empty key")
                                        }
                                        // The key is used up by its value, so a following space or
                                        // ']' does not add it again as valueless.
                                        keyName = ""
                                    }
                                }
                                tempBuffer.add(it)
                            }
                            else -> {
                                Log.e("BBCodeParser::parse", "unexpected token: $it")
                                tempBuffer.add(it)
                            }
                        }
                    }
                    ParserContext.PARSING_END_TAG -> {
                        when (it.type) {
                            BBCodeToken.TokenType.KEYWORD -> {
                                keyName = it.string
                                tempBuffer.add(it)
                            }
                            BBCodeToken.TokenType.RIGHT_BRACKET -> {
                                // Only the innermost open tag can be closed, and names must match
                                // exactly. For "[b][i]x[/b]", i is on top, so "[/b]" becomes error
                                // text inside i and both tags stay open.
                                val lastNode = stack.last()
                                if (lastNode is TagNode) {
                                    if (lastNode.tagName == keyName) {
                                        tempBuffer.clear()
                                        // hasEndTag is set only here, when a matching end tag pops
                                        // the node.
                                        lastNode.hasEndTag = true
                                        stack.removeLast()
                                    } else {
                                        Log.e("BBCodeParser::parse", "end tag name mismatch: expected: \"${lastNode.tagName}\", actual: \"$keyName\"")
                                        tempBuffer.add(it)
                                        releaseTempBuffer()
                                    }
                                } else {
                                    Log.e("BBCodeParser::parse", "start tag for [/$keyName] not found")
                                    tempBuffer.add(it)
                                    releaseTempBuffer()
                                }
                                context = ParserContext.NONE
                            }
                            else -> {
                                Log.e("BBCodeParser::parse", "unexpected token: $it")
                                tempBuffer.add(it)
                                // "/]" ends the fragment early, so "[/b/]" is emitted whole as
                                // error text. Other tokens are only buffered and the end tag stays
                                // open.
                                if (it.type == BBCodeToken.TokenType.SLASH_AND_RIGHT_BRACKET) {
                                    releaseTempBuffer()
                                    context = ParserContext.NONE
                                }
                            }
                        }
                    }
                }
            } catch (e: NoSuchElementException) {
                Log.e("BBCodeParser::parse", "stack is empty", e)
            }
        }
        // Tags still on the stack never met their end tag. They are only logged and stay in the
        // tree with their children.
        stack.filterIsInstance<TagNode>().forEach {
            Log.e("BBCodeParser::parse", "end tag for ${it.rawStartTag} is missing")
        }
        // Flushes a fragment cut off by the end of input, e.g. "[b" becomes error text under the
        // root.
        releaseTempBuffer()

        return rootNode
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private fun tokenize(bbcode: String): List<BBCodeToken> {
        val tokens = mutableListOf<BBCodeToken>()
        // Ends a keyword at a space, '=', ']' or "/]". A '/' not followed by ']' stays inside the
        // keyword, as in "[a/b]".
        val regex1 = Regex(" |=|\\]|/\\]")
        // Ends an unquoted value at a space, ']' or "/]". It lacks '=', so '=' may appear inside
        // an unquoted value.
        val regex2 = Regex(" |\\]|/\\]")

        var index = 0
        loop@ while (index < bbcode.length) {
            // Text before the next '[' becomes one TEXT token. With no '[' left, the rest of the
            // input is emitted as TEXT and tokenizing stops.
            val indexOfLeftBracket = bbcode.indexOf('[', index)
            when (0 <= indexOfLeftBracket) {
                true -> {
                    val text = bbcode.substring(index, indexOfLeftBracket)
                    if (0 < text.length) {
                        tokens.add(BBCodeToken(BBCodeToken.TokenType.TEXT, text))
                    }

                    index = indexOfLeftBracket + 1

                    // A '[' at the very end emits LEFT_BRACKET and skips the inner loop, which
                    // leaves a dangling fragment for the parser.
                    when (index < bbcode.length && bbcode[index] == '/') {
                        true -> {
                            tokens.add(BBCodeToken(BBCodeToken.TokenType.LEFT_BRACKET_AND_SLASH, "[/"))
                            index++
                        }
                        false -> {
                            tokens.add(BBCodeToken(BBCodeToken.TokenType.LEFT_BRACKET, "["))
                        }
                    }

                    // Reads one tag's contents. It leaves by break once ']' or "/]" is emitted, or
                    // by break@loop when input runs out or cannot be tokenized.
                    while (index < bbcode.length) {
                        // find the position where keywordEnd
                        val keywordEnd = regex1.find(bbcode, index)
                        // With no delimiter, the keyword runs to the end of the input.
                        val keywordEndIndex = keywordEnd?.range?.first ?: bbcode.length
                        // store keyword
                        val keyword = bbcode.substring(index, keywordEndIndex)
                        // An empty keyword, as in "[ b]" or "[=x]", emits nothing and leaves index
                        // on the delimiter.
                        if (0 < keyword.length) {
                            tokens.add(BBCodeToken(BBCodeToken.TokenType.KEYWORD, keyword))
                            index = keywordEndIndex
                        }
                        // Past this check keywordEnd is not null. A null match sets
                        // keywordEndIndex to the input length, so either a keyword moved index to
                        // the end or the keyword was empty at index == length, which the loop
                        // condition excludes.
                        if (bbcode.length <= index) break@loop

                        // get keywordEnd expression
                        when (val keywordEndExpression = keywordEnd!!.value) {
                            " "  -> {
                                // A space separates attributes; the loop continues to the next
                                // keyword.
                                tokens.add(BBCodeToken(BBCodeToken.TokenType.SPACE, " "))
                                index++
                            }
                            "="  -> {
                                tokens.add(BBCodeToken(BBCodeToken.TokenType.EQUAL, "="))
                                index++
                                // extract value
                                if (bbcode.length <= index) break@loop
                                when (bbcode[index]) {
                                    '"'  -> {
                                        // A quoted value runs to the next '"' or to the end of
                                        // input, so it may hold spaces, '=' and ']'. Example:
                                        // [a="x y"] gives DOUBLE_QUOT, VALUE "x y", DOUBLE_QUOT.
                                        tokens.add(BBCodeToken(BBCodeToken.TokenType.DOUBLE_QUOT, "\""))
                                        index++
                                        if (index < bbcode.length) {
                                            val rightDoubleQuotIndex = bbcode.indexOf('"', index)
                                            val value = bbcode.substring(index, if (0 <= rightDoubleQuotIndex) rightDoubleQuotIndex else bbcode.length)
                                            // An empty quoted value emits no VALUE, so the key
                                            // stays pending and [a=""] yields tag a with a null
                                            // primary option.
                                            if (0 < value.length) {
                                                tokens.add(BBCodeToken(BBCodeToken.TokenType.VALUE, value))
                                                index += value.length
                                            }
                                            if (index < bbcode.length) {
                                                when (bbcode[index]) {
                                                    '"'  -> {
                                                        tokens.add(BBCodeToken(BBCodeToken.TokenType.DOUBLE_QUOT, "\""))
                                                        index++
                                                    }
                                                    else -> {
                                                        // do nothing
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else -> {
                                        // extract value (value may be empty)
                                        val valueEnd = regex2.find(bbcode, index) // search space, ']' or '/]'
                                        // The value may be empty, as in "[a=]", which emits no
                                        // VALUE and goes straight to the ']' check.
                                        val valueEndIndex = valueEnd?.range?.first ?: bbcode.length
                                        val value = bbcode.substring(index, valueEndIndex)
                                        if (0 < value.length) {
                                            tokens.add(BBCodeToken(BBCodeToken.TokenType.VALUE, value))
                                            index += value.length
                                        }
                                    }
                                }
                                if (bbcode.length <= index) break@loop

                                // After a value only "/]", "]" or a space may follow. Anything
                                // else, e.g. [a="x"y], is logged and ends tokenizing; the rest of
                                // the input is kept as text, which the parser shows as error text.
                                when (bbcode[index]) {
                                    '/'  -> {
                                        index++
                                        when (index < bbcode.length && bbcode[index] == ']') {
                                            true -> {
                                                tokens.add(BBCodeToken(BBCodeToken.TokenType.SLASH_AND_RIGHT_BRACKET, "/]"))
                                                index++
                                            }
                                            else -> {
                                                Log.e("BBCodeParser::tokenize", "[logical error] unexpected character appeared after '/'")
                                                // A '/' not followed by ']' ends tokenizing.
                                                // Everything from that '/' on is one TEXT token,
                                                // which the parser buffers as error text.
                                                tokens.add(BBCodeToken(BBCodeToken.TokenType.TEXT, bbcode.substring(index - 1)))
                                                break@loop
                                            }
                                        }
                                        // "/]" closes the tag, so the inner loop ends and scanning
                                        // resumes for text.
                                        break
                                    }
                                    ']'  -> {
                                        tokens.add(BBCodeToken(BBCodeToken.TokenType.RIGHT_BRACKET, "]"))
                                        index++
                                        break
                                    }
                                    ' '  -> {
                                        // A space after a value starts the next attribute in the
                                        // same tag.
                                        tokens.add(BBCodeToken(BBCodeToken.TokenType.SPACE, " "))
                                        index++
                                    }
                                    else -> {
                                        Log.e("BBCodeParser::tokenize", "[logical error] unexpected keywordEnd expression: ${bbcode[index]}")
                                        tokens.add(BBCodeToken(BBCodeToken.TokenType.TEXT, bbcode.substring(index)))
                                        break@loop
                                    }
                                }
                            }
                            "/]" -> {
                                tokens.add(BBCodeToken(BBCodeToken.TokenType.SLASH_AND_RIGHT_BRACKET, "/]"))
                                // Skips both characters of "/]".
                                index += 2
                                break
                            }
                            "]"  -> {
                                tokens.add(BBCodeToken(BBCodeToken.TokenType.RIGHT_BRACKET, "]"))
                                index++
                                break
                            }
                            else -> {
                                Log.e("BBCodeParser::tokenize", "[logical error] unexpected keywordEnd expression: ${keywordEnd.value}")
                                break@loop
                            }
                        }
                    }
                }
                false -> {
                    val text = bbcode.substring(index)
                    if (0 < text.length) {
                        tokens.add(BBCodeToken(BBCodeToken.TokenType.TEXT, text))
                    }
                    break@loop
                }
            }
        }
        return tokens
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private enum class ParserContext {
        /**
         * NONE is the state between tags. The other two last from "[" or "[/" until "]" or "/]"
         * closes the tag.
         */
        NONE, PARSING_START_TAG, PARSING_END_TAG
    }
}
