/*
 * Checks that BBCodeParser.bbcodeToSpannable keeps a url tag with text after its closing quote as
 * literal text, with the rest of the mail after it.
 */
package jp.co.obdeto.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A mail's BBCode becomes the text shown on its page. */
@RunWith(RobolectricTestRunner.class)
public class BBCodeParserTest {

    @Test
    public void aTagWithTextAfterItsClosingQuoteKeepsTheRestOfTheMail() {
        assertEquals("持ち物[url=\"x\"y]はこちら。", new BBCodeParser().bbcodeToSpannable("持ち物[url=\"x\"y]はこちら。").toString());
        assertEquals("持ち物[url=\"x\"/y]はこちら。", new BBCodeParser().bbcodeToSpannable("持ち物[url=\"x\"/y]はこちら。").toString());
    }
}
