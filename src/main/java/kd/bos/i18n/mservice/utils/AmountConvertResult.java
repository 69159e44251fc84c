package kd.bos.i18n.mservice.utils;

/**
 * An amount in uppercase words, or why it could not be converted.
 */
public class AmountConvertResult {

    private final boolean success;
    private final String text;

    public AmountConvertResult(boolean success, String text) {
        this.success = success;
        this.text = text;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return text;
    }
}
