/*
 * Checks the number transfer form end to end through its plugin: the helper fills the four fields,
 * clicks OK and reads tranresult, and the tests compare the result's text and success flag for
 * Chinese and English conversions, an unsupported language and a non-numeric amount.
 */
package kd.bos.formplugin.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.EventObject;

import org.junit.jupiter.api.Test;

import kd.bos.i18n.mservice.utils.AmountConvertResult;

class VINumberTransferTestPluginTest {

    /** Drives the form as the host does: listeners registered, fields filled, OK clicked. */
    private static AmountConvertResult convert(String lang, String currency, String amount, String trans) {
        VINumberTransferTestPlugin plugin = new VINumberTransferTestPlugin();
        plugin.registerListener(new EventObject(plugin));
        plugin.getModel().setValue("langabbrcode", lang);
        plugin.getModel().setValue("currencynumber", currency);
        plugin.getModel().setValue("amount", amount);
        plugin.getModel().setValue("transcurrency", trans);
        plugin.clickControl("btnok");
        return (AmountConvertResult) plugin.getModel().getValue("tranresult");
    }

    @Test
    void convertsToUppercaseWords() {
        // With transcurrency "true" the code CNY becomes its Chinese name, and 123.45 reads as 123
        // yuan, 4 jiao and 5 fen.
        assertEquals("人民币 壹佰贰拾叁元肆角伍分", convert("zh_CN", "CNY", "123.45", "true").toString());
        // With "false" the currency code USD is kept as given in front of the words.
        assertEquals("USD ONE HUNDRED ONLY", convert("en_US", "USD", "100", "false").toString());
    }

    @Test
    void failsWithReason() {
        AmountConvertResult language = convert("fr_FR", "EUR", "1", "false");
        assertFalse(language.isSuccess());
        // Only the part of fr_FR before the underscore appears in the reason.
        assertEquals("unsupported language: fr", language.toString());
        AmountConvertResult amount = convert("zh_CN", "CNY", "abc", "false");
        assertFalse(amount.isSuccess());
        assertEquals("amount is blank or not a number: abc", amount.toString());
    }
}
