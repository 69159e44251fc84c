// Does the host platform's part: runs the upgrade task, or drives the number transfer form.
package kd.bos.example;

import java.util.EventObject;

import kd.bos.formplugin.test.VINumberTransferTestPlugin;
import kd.bos.helper.preinsdata.RepairTermWordCompStatusServiceImpl;
import kd.bos.service.upgrade.UpgradeResult;

public class HostMain {

    /**
     * Field keys in the order the four command-line arguments fill them; the array length also
     * picks the form branch of main.
     */
    private static final String[] FIELDS = {"langabbrcode", "currencynumber", "amount", "transcurrency"};

    public static void main(String[] args) {
        if (args.length == 1 && "upgrade".equals(args[0])) {
            UpgradeResult result = new RepairTermWordCompStatusServiceImpl().beforeExecuteSqlWithResult(null, null, null, null);
            // Prints the log when the task reports success and the error info when it does not.
            System.out.println(result.isSuccess() ? result.getLog() : result.getErrorInfo());
        } else if (args.length == FIELDS.length) {
            VINumberTransferTestPlugin plugin = new VINumberTransferTestPlugin();
            // Registration has to come before the click, because clickControl passes a click on
            // only for keys added with addClickListeners.
            plugin.registerListener(new EventObject(plugin));
            for (int i = 0; i < FIELDS.length; i++) {
                // Argument i goes into field i as a String, e.g. "zh_CN CNY 123.45 true" sets
                // langabbrcode, currencynumber, amount and transcurrency in that order.
                plugin.getModel().setValue(FIELDS[i], args[i]);
            }
            plugin.clickControl("btnok");
            // The click leaves its result in tranresult; the tests read it as an
            // AmountConvertResult, whose toString is the words or the failure reason.
            System.out.println(plugin.getModel().getValue("tranresult"));
        } else {
            System.out.println("usage: upgrade | <langabbrcode> <currencynumber> <amount> <transcurrency>");
        }
    }
}
