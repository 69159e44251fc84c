/*
 * Form plugin that handles clicks on the OK button by reading the language, currency, amount and
 * currency-flag fields from the form model. It passes those four values to
 * I18nServiceHelper.amountConvertUppercase and writes the returned AmountConvertResult into the
 * "tranresult" field.
 */
package kd.bos.formplugin.test;

import java.util.EventObject;

import kd.bos.form.control.Control;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.i18n.mservice.I18nServiceHelper;
import kd.bos.i18n.mservice.utils.AmountConvertResult;

public class VINumberTransferTestPlugin extends AbstractFormPlugin {

    private static final String BTN_OK = "btnok";

    @Override
    public void registerListener(EventObject event) {
        super.registerListener(event);
        // The button's clicks only reach click below because its key is registered here.
        this.addClickListeners(BTN_OK);
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control = (Control) evt.getSource();
        // Clicks from any other control pass through without reading or changing the model.
        if (BTN_OK.equals(control.getKey())) {
            String langAbbrCode = (String) this.getModel().getValue("langabbrcode");
            String currencyNumber = (String) this.getModel().getValue("currencynumber");
            String amount = (String) this.getModel().getValue("amount");
            String isTransCurrNum = (String) this.getModel().getValue("transcurrency");
            AmountConvertResult amountConvertResult = I18nServiceHelper.amountConvertUppercase(langAbbrCode,
                    currencyNumber, amount, isTransCurrNum);
            // The result object itself is stored in the field, not a formatted string.
            this.getModel().setValue("tranresult", amountConvertResult);
        }
    }

}
