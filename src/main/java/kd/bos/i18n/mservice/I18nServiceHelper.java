/*
 * Turns an amount into uppercase money words for Chinese or English, prefixed by the currency code
 * or by the currency's name in that language, and reports a bad amount, language or currency as an
 * unsuccessful result that carries the reason.
 */
package kd.bos.i18n.mservice;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

import cn.hutool.core.convert.Convert;
import kd.bos.i18n.mservice.utils.AmountConvertResult;

public class I18nServiceHelper {

    /**
     * The amount in the uppercase money words of the language of langAbbrCode (zh or en), after the
     * currency number, or its name in that language when isTransCurrNum is "true".
     */
    public static AmountConvertResult amountConvertUppercase(String langAbbrCode, String currencyNumber, String amount,
            String isTransCurrNum) {
        // Only the text before the first underscore counts, so "zh_CN" and "zh" both select
        // Chinese.
        String lang = langAbbrCode.split("_")[0];
        BigDecimal number;
        try {
            // Catching RuntimeException covers a null amount, which fails at trim, as well as
            // blank or non-numeric text, which BigDecimal rejects with NumberFormatException.
            number = new BigDecimal(amount.trim());
        } catch (RuntimeException e) {
            return new AmountConvertResult(false, "amount is blank or not a number: " + amount);
        }
        String words;
        if ("zh".equals(lang)) {
            words = Convert.digitToChinese(number);
        } else if ("en".equals(lang)) {
            words = Convert.numberToWord(number);
        } else {
            return new AmountConvertResult(false, "unsupported language: " + lang);
        }
        String currency = currencyNumber;
        if ("true".equals(isTransCurrNum)) {
            try {
                // Currency.getInstance takes an ISO 4217 code, e.g. CNY with Locale("zh") gives
                // 人民币; an unknown code throws IllegalArgumentException.
                currency = Currency.getInstance(currencyNumber).getDisplayName(new Locale(lang));
            } catch (IllegalArgumentException e) {
                return new AmountConvertResult(false, "unknown currency: " + currencyNumber);
            }
        }
        return new AmountConvertResult(true, currency + " " + words);
    }
}
